/*
 * Builds AppConfigRepositoryImpl objects for dependency injection from four Providers:
 * ConfigStore, UserPreferences, Gson and AppConfig. create and the constructor store them without
 * resolving them. get forwards them to newInstance, which resolves each once, left to right, and
 * passes the four results by position to a new repository. Parameter, field and constructor order
 * all agree here, so adding a dependency means updating each list in step.
 */
package com.alrevio.lib.data.manager;

import com.alrevio.lib.domain.model.AppConfig;
import com.alrevio.lib.domain.repository.UserPreferences;

import app.di.factory.ConfigStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionManagerFactory implements Factory<AppConfigRepositoryImpl> {
    /**
     * Supplies the ConfigStore, the first constructor argument.
     */
    private final Provider<ConfigStore> configClientProvider;
    private final Provider<UserPreferences> sessionRepositoryProvider;
    /**
     * Gson is named by its full class name because this file does not import it.
     */
    private final Provider<com.google.gson.Gson> gsonProvider;
    /**
     * Supplies the AppConfig model object, which is passed last.
     */
    private final Provider<AppConfig> appConfigProvider;

    public SessionManagerFactory(Provider<ConfigStore> configClientProvider,
                                 Provider<UserPreferences> sessionRepositoryProvider,
                                 Provider<com.google.gson.Gson> gsonProvider,
                                 Provider<AppConfig> appConfigProvider) {
        this.configClientProvider = configClientProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.gsonProvider = gsonProvider;
        this.appConfigProvider = appConfigProvider;
    }

    public static SessionManagerFactory create(Provider<ConfigStore> configClientProvider,
                                               Provider<UserPreferences> sessionRepositoryProvider,
                                               Provider<com.google.gson.Gson> gsonProvider,
                                               Provider<AppConfig> appConfigProvider) {
        return new SessionManagerFactory(configClientProvider, sessionRepositoryProvider, gsonProvider, appConfigProvider);
    }

    public static AppConfigRepositoryImpl newInstance(Provider<ConfigStore> configClientProvider,
                                                      Provider<UserPreferences> sessionRepositoryProvider,
                                                      Provider<com.google.gson.Gson> gsonProvider,
                                                      Provider<AppConfig> appConfigProvider) {
        // Every call makes a new AppConfigRepositoryImpl; this factory holds no instance of its
        // own.
        return new AppConfigRepositoryImpl(configClientProvider.get(), sessionRepositoryProvider.get(), gsonProvider.get(), appConfigProvider.get());
    }

    @Override
    public AppConfigRepositoryImpl get() {
        return newInstance(configClientProvider, sessionRepositoryProvider, gsonProvider, appConfigProvider);
    }
}
