package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.domain.model.AppConfig;

import e.a.e_2;
import e.a.h_2;

@SuppressWarnings("unused")
public final class AppConfigProvidesFactory implements e_2<AppConfig> {

    private static final AppConfigProvidesFactory INSTANCE = new AppConfigProvidesFactory();

    public static AppConfigProvidesFactory create() {
        return INSTANCE;
    }

    public static AppConfig provide() {
        return provideChecked();
    }

    public static AppConfig provideChecked() {
        // ServiceModule.provideAppConfig() runs on every get(); this factory keeps no copy.
        return h_2.c(ServiceModule.provideAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppConfig get() {
        return provide();
    }
}
