package com.alrevio.lib.data.manager;

import android.content.Context;

import com.alrevio.lib.domain.repository.SessionManager;

import app.data.db.DatabaseManager;
import app.di.factory.StoreHolder;

/**
 * Builds UserPreferencesRepository from five holders, including a Context and a
 * com.google.gson.Gson; the SessionManager comes from preferenceStoreProvider.
 */
public final class NotificationManagerFactory implements e.a.e_2<UserPreferencesRepository> {
    private final g.a.a<Context> contextProvider;
    private final g.a.a<StoreHolder> requestHelperProvider;
    private final g.a.a<DatabaseManager> cacheProvider;
    private final g.a.a<com.google.gson.Gson> gsonProvider;
    private final g.a.a<SessionManager> preferenceStoreProvider;

    public NotificationManagerFactory(g.a.a<Context> contextProvider,
                                      g.a.a<StoreHolder> requestHelperProvider,
                                      g.a.a<DatabaseManager> cacheProvider,
                                      g.a.a<com.google.gson.Gson> gsonProvider,
                                      g.a.a<SessionManager> preferenceStoreProvider) {
        this.contextProvider = contextProvider;
        this.requestHelperProvider = requestHelperProvider;
        this.cacheProvider = cacheProvider;
        this.gsonProvider = gsonProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    public static NotificationManagerFactory create(g.a.a<Context> contextProvider,
                                                    g.a.a<StoreHolder> requestHelperProvider,
                                                    g.a.a<DatabaseManager> cacheProvider,
                                                    g.a.a<com.google.gson.Gson> gsonProvider,
                                                    g.a.a<SessionManager> preferenceStoreProvider) {
        return new NotificationManagerFactory(contextProvider, requestHelperProvider, cacheProvider, gsonProvider, preferenceStoreProvider);
    }

    public static UserPreferencesRepository newInstance(g.a.a<Context> contextProvider,
                                                        g.a.a<StoreHolder> requestHelperProvider,
                                                        g.a.a<DatabaseManager> cacheProvider,
                                                        g.a.a<com.google.gson.Gson> gsonProvider,
                                                        g.a.a<SessionManager> preferenceStoreProvider) {
        // Each call resolves all five holders left to right: context, StoreHolder,
        // DatabaseManager, the gson holder, then SessionManager, matching the constructor's order.
        return new UserPreferencesRepository(contextProvider.get(), requestHelperProvider.get(), cacheProvider.get(), gsonProvider.get(), preferenceStoreProvider.get());
    }

    @Override
    public UserPreferencesRepository get() {
        // Every call returns a new repository, so a caller that needs one shared instance has to
        // keep it itself.
        return newInstance(contextProvider, requestHelperProvider, cacheProvider, gsonProvider, preferenceStoreProvider);
    }
}
