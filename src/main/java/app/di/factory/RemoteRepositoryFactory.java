/*
 * Dagger factory for ConfigStore that keeps a context provider and a Gson provider. On each get()
 * it reads both providers and builds a new ConfigStore from the two values.
 */
package app.di.factory;

import android.content.Context;

import dagger.internal.Factory;

public final class RemoteRepositoryFactory implements Factory<ConfigStore> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<com.google.gson.Gson> gsonProvider;
    public RemoteRepositoryFactory(javax.inject.Provider<Context> contextProvider,
                                   javax.inject.Provider<com.google.gson.Gson> gsonProvider) {

        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public ConfigStore get() {
        return newInstance(contextProvider, gsonProvider);
    }

    public static RemoteRepositoryFactory create(javax.inject.Provider<Context> contextProvider,
                                                 javax.inject.Provider<com.google.gson.Gson> gsonProvider) {

        return new RemoteRepositoryFactory(contextProvider, gsonProvider);
    }

    public static ConfigStore newInstance(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<com.google.gson.Gson> gsonProvider) {
        // Both providers are read at every call, so a new context and Gson instance may be passed
        // each time, depending on how the providers are bound.
        return new ConfigStore(contextProvider.get(),gsonProvider.get());
    }
}
