/*
 * Dagger module of static providers for a BuildType flag, the bundled AppConfig under the
 * BundleAppConfig qualifier, a Gson, a Places client and a Play review manager. None is scoped, so
 * each injection calls its provider again, and the last two need a Context from the graph that
 * installs this module.
 */
package com.bralevik.alrevio.framework.di.module

import android.content.Context
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.bralevik.alrevio.config.AppSettings
import com.alrevio.lib.domain.model.AppConfig
import com.alrevio.lib.domain.model.BundleAppConfig
import com.alrevio.lib.domain.option.BuildType
import dagger.Module
import dagger.Provides

@Module
abstract class ServiceModule {

    companion object {
        @JvmStatic
        @Provides
        fun provideDomainServices(): BuildType = BuildType("prod" == "sit")

        @JvmStatic
        @BundleAppConfig
        @Provides
        fun provideAppConfig(): AppConfig = AppSettings.getAppConfig()

        @JvmStatic
        @Provides
        fun provideGson(): Gson = Gson()

        /**
         * Places must already be initialized with an API key, or createClient throws
         * IllegalStateException.
         */
        @JvmStatic
        @Provides
        fun providePlacesClient(context: Context): PlacesClient = Places.createClient(context)

        @JvmStatic
        @Provides
        fun provideReviewManager(context: Context): ReviewManager {
            return ReviewManagerFactory.create(context)
        }
    }
}
