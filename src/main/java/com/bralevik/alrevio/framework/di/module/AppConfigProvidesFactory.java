/*
 * Supplies an AppConfig from the static ServiceModule.provideAppConfig through one shared,
 * stateless factory instance. Each get calls the module again and throws a NullPointerException if
 * it returns null.
 */
package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.domain.model.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class AppConfigProvidesFactory implements Factory<AppConfig> {

    /**
     * Needs no state, so one instance serves every create call.
     */
    private static final AppConfigProvidesFactory INSTANCE = new AppConfigProvidesFactory();

    public static AppConfigProvidesFactory create() {
        return INSTANCE;
    }

    public static AppConfig provide() {
        return provideChecked();
    }

    public static AppConfig provideChecked() {
        return Preconditions.checkNotNull(ServiceModule.provideAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppConfig get() {
        return provide();
    }
}
