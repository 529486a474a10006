/*
 * Builds UserPreferencesRepository objects for dependency injection. The constructor and create
 * keep the five Providers unresolved. get forwards them to newInstance, which resolves them and
 * calls the repository's constructor. The factory's own parameters list StoreHolder before
 * DatabaseManager, the reverse of the constructor, so newInstance crosses those two over when it
 * passes them on.
 */
package com.alrevio.lib.data.manager;

import android.content.Context;

import com.alrevio.lib.domain.repository.SessionManager;

import app.data.db.DatabaseManager;
import app.di.factory.StoreHolder;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds UserPreferencesRepository from five holders, including a Context and a
 * com.google.gson.Gson; the SessionManager comes from preferenceStoreProvider.
 */
public final class NotificationManagerFactory implements Factory<UserPreferencesRepository> {
    private final Provider<Context> contextProvider;
    /**
     * Supplies the StoreHolder. It is second in this class's lists but passed third to the
     * repository.
     */
    private final Provider<StoreHolder> requestHelperProvider;
    /**
     * Supplies the DatabaseManager. It is third in this class's lists but passed second to the
     * repository.
     */
    private final Provider<DatabaseManager> cacheProvider;
    /**
     * Gson is referred to by its full class name because this file does not import it.
     */
    private final Provider<com.google.gson.Gson> gsonProvider;
    private final Provider<SessionManager> preferenceStoreProvider;

    public NotificationManagerFactory(Provider<Context> contextProvider,
                                      Provider<StoreHolder> requestHelperProvider,
                                      Provider<DatabaseManager> cacheProvider,
                                      Provider<com.google.gson.Gson> gsonProvider,
                                      Provider<SessionManager> preferenceStoreProvider) {
        this.contextProvider = contextProvider;
        this.requestHelperProvider = requestHelperProvider;
        this.cacheProvider = cacheProvider;
        this.gsonProvider = gsonProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    public static NotificationManagerFactory create(Provider<Context> contextProvider,
                                                    Provider<StoreHolder> requestHelperProvider,
                                                    Provider<DatabaseManager> cacheProvider,
                                                    Provider<com.google.gson.Gson> gsonProvider,
                                                    Provider<SessionManager> preferenceStoreProvider) {
        // Adds nothing beyond the constructor: it stores the same five Providers and resolves none
        // of them.
        return new NotificationManagerFactory(contextProvider, requestHelperProvider, cacheProvider, gsonProvider, preferenceStoreProvider);
    }

    public static UserPreferencesRepository newInstance(Provider<Context> contextProvider,
                                                        Provider<StoreHolder> requestHelperProvider,
                                                        Provider<DatabaseManager> cacheProvider,
                                                        Provider<com.google.gson.Gson> gsonProvider,
                                                        Provider<SessionManager> preferenceStoreProvider) {
        // Each call resolves all five holders left to right: context, DatabaseManager,
        // StoreHolder, the gson holder, then SessionManager, matching the constructor's order.
        return new UserPreferencesRepository(contextProvider.get(), cacheProvider.get(), requestHelperProvider.get(), gsonProvider.get(), preferenceStoreProvider.get());
    }

    @Override
    public UserPreferencesRepository get() {
        // Passes the Providers in the factory's own parameter order; the crossover to constructor
        // order happens only inside newInstance.
        return newInstance(contextProvider, requestHelperProvider, cacheProvider, gsonProvider, preferenceStoreProvider);
    }
}
