package com.alrevio.lib.data.manager;

import com.alrevio.lib.domain.model.AppConfig;
import com.alrevio.lib.domain.repository.UserPreferences;

import app.di.factory.ConfigStore;

/**
 * Builds AppConfigRepositoryImpl from four holders; no instance is kept, so every get() yields a
 * new repository.
 */
public final class SessionManagerFactory implements e.a.e_2<AppConfigRepositoryImpl> {
    private final g.a.a<ConfigStore> configClientProvider;
    private final g.a.a<UserPreferences> sessionRepositoryProvider;
    private final g.a.a<com.google.gson.Gson> gsonProvider;
    private final g.a.a<AppConfig> appConfigProvider;

    public SessionManagerFactory(g.a.a<ConfigStore> configClientProvider,
                                 g.a.a<UserPreferences> sessionRepositoryProvider,
                                 g.a.a<com.google.gson.Gson> gsonProvider,
                                 g.a.a<AppConfig> appConfigProvider) {
        this.configClientProvider = configClientProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.gsonProvider = gsonProvider;
        this.appConfigProvider = appConfigProvider;
    }

    /**
     * Equivalent to calling the constructor with the same four holders in the same order.
     */
    public static SessionManagerFactory create(g.a.a<ConfigStore> configClientProvider,
                                               g.a.a<UserPreferences> sessionRepositoryProvider,
                                               g.a.a<com.google.gson.Gson> gsonProvider,
                                               g.a.a<AppConfig> appConfigProvider) {
        return new SessionManagerFactory(configClientProvider, sessionRepositoryProvider, gsonProvider, appConfigProvider);
    }

    public static AppConfigRepositoryImpl newInstance(g.a.a<ConfigStore> configClientProvider,
                                                      g.a.a<UserPreferences> sessionRepositoryProvider,
                                                      g.a.a<com.google.gson.Gson> gsonProvider,
                                                      g.a.a<AppConfig> appConfigProvider) {
        // Arguments are evaluated left to right, so the holders are resolved in constructor
        // parameter order: config store, preferences, the gson holder, app config.
        return new AppConfigRepositoryImpl(configClientProvider.get(), sessionRepositoryProvider.get(), gsonProvider.get(), appConfigProvider.get());
    }

    @Override
    public AppConfigRepositoryImpl get() {
        return newInstance(configClientProvider, sessionRepositoryProvider, gsonProvider, appConfigProvider);
    }
}
