/*
 * Produces an AuthorityApi for Dagger by calling NetworkModule.provideApiService with an endpoint
 * config, an ApiKeyInterceptor, an OkHttpClient.Builder and a Gson instance. get hands the stored
 * module and providers to provide, which resolves each provider and passes the values to
 * provideChecked; that method invokes the module and throws if it returns null. No result is
 * cached, so each get yields whatever the module builds on that call.
 */
package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.data.api.auth.ApiKeyInterceptor;
import com.alrevio.lib.data.api.authority.AuthorityApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Takes the same inputs as ApiClientProvidesFactory, but with the interceptor ahead of OkHttpClient.Builder in
 * every signature; keep create, provide and provideChecked aligned.
 */
@SuppressWarnings("unused")
public final class ApiServiceProvidesFactory implements Factory<AuthorityApi> {

    /**
     * Supplied once at construction and reused on every get; provideApiService on it does the real
     * work.
     */
    private final NetworkModule module;
    private final Provider<NetworkModule.EndpointConfig> builderProvider;
    /**
     * serviceProvider yields the ApiKeyInterceptor and factoryProvider the OkHttpClient.Builder;
     * the fields are stored in that order too.
     */
    private final Provider<ApiKeyInterceptor> serviceProvider;
    private final Provider<OkHttpClient.Builder> factoryProvider;
    private final Provider<com.google.gson.Gson> gsonProvider;

    public ApiServiceProvidesFactory(
            NetworkModule module,
            Provider<NetworkModule.EndpointConfig> builderProvider,
            Provider<ApiKeyInterceptor> serviceProvider,
            Provider<OkHttpClient.Builder> factoryProvider,
            Provider<com.google.gson.Gson> gsonProvider
    ) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.serviceProvider = serviceProvider;
        this.factoryProvider = factoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public static ApiServiceProvidesFactory create(
            NetworkModule module,
            Provider<NetworkModule.EndpointConfig> builderProvider,
            Provider<ApiKeyInterceptor> serviceProvider,
            Provider<OkHttpClient.Builder> factoryProvider,
            Provider<com.google.gson.Gson> gsonProvider
    ) {
        // Passes arguments straight through in the same order the constructor declares them.
        return new ApiServiceProvidesFactory(module, builderProvider, serviceProvider, factoryProvider, gsonProvider);
    }

    public static AuthorityApi provide(
            NetworkModule module,
            Provider<NetworkModule.EndpointConfig> builderProvider,
            Provider<ApiKeyInterceptor> serviceProvider,
            Provider<OkHttpClient.Builder> factoryProvider,
            Provider<com.google.gson.Gson> gsonProvider
    ) {
        // Providers are read left to right: endpoint config, interceptor, OkHttpClient.Builder, then Gson.
        return provideChecked(module, builderProvider.get(), serviceProvider.get(), factoryProvider.get(), gsonProvider.get());
    }

    public static AuthorityApi provideChecked(
            NetworkModule module,
            NetworkModule.EndpointConfig builderProvider,
            ApiKeyInterceptor serviceProvider,
            OkHttpClient.Builder factoryProvider,
            com.google.gson.Gson gsonProvider
    ) {
        // A null from provideApiService makes checkNotNull throw a NullPointerException carrying
        // this message, so an AuthorityApi handed out by this factory is never null.
        return Preconditions.checkNotNull(
                module.provideApiService(builderProvider, serviceProvider, factoryProvider, gsonProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public AuthorityApi get() {
        return provide(module, builderProvider, serviceProvider, factoryProvider, gsonProvider);
    }
}
