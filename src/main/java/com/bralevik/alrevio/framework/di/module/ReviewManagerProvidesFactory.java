/*
 * Supplies a Play Core ReviewManager built by the static ServiceModule.provideReviewManager from
 * an Android Context. get calls provide, which resolves the Context provider, and provideChecked
 * then calls the module and turns a null result into a NullPointerException. Nothing is cached, so
 * each get calls the module again.
 */
package com.bralevik.alrevio.framework.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class ReviewManagerProvidesFactory implements Factory<com.google.android.play.core.review.ReviewManager> {
    /**
     * Only a Context is needed; no NetworkModule instance is held, since the module method is
     * called statically.
     */
    private final Provider<Context> contextProvider;

    public ReviewManagerProvidesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ReviewManagerProvidesFactory create(Provider<Context> contextProvider) {
        return new ReviewManagerProvidesFactory(contextProvider);
    }

    public static com.google.android.play.core.review.ReviewManager provide(Provider<Context> contextProvider) {
        return provideChecked(contextProvider.get());
    }

    public static com.google.android.play.core.review.ReviewManager provideChecked(Context context) {
        return Preconditions.checkNotNull(ServiceModule.provideReviewManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.android.play.core.review.ReviewManager get() {
        return provide(contextProvider);
    }
}
