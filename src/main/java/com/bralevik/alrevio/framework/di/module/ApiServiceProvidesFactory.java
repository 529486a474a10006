package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.data.api.auth.ApiKeyInterceptor;
import com.alrevio.lib.data.api.authority.AuthorityApi;

import e.a.e_2;
import e.a.h_2;

import g.a.a;

import i.z;

/**
 * Takes the same inputs as ApiClientProvidesFactory, but with the interceptor ahead of z.a in
 * every signature; keep create, provide and provideChecked aligned.
 */
@SuppressWarnings("unused")
public final class ApiServiceProvidesFactory implements e_2<AuthorityApi> {

    private final NetworkModule module;
    private final a<NetworkModule.EndpointConfig> builderProvider;
    private final a<ApiKeyInterceptor> serviceProvider;
    private final a<z.a> factoryProvider;
    private final a<com.google.gson.e_2> gsonProvider;

    public ApiServiceProvidesFactory(
            NetworkModule module,
            a<NetworkModule.EndpointConfig> builderProvider,
            a<ApiKeyInterceptor> serviceProvider,
            a<z.a> factoryProvider,
            a<com.google.gson.e_2> gsonProvider
    ) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.serviceProvider = serviceProvider;
        this.factoryProvider = factoryProvider;
        this.gsonProvider = gsonProvider;
    }

    public static ApiServiceProvidesFactory create(
            NetworkModule module,
            a<NetworkModule.EndpointConfig> builderProvider,
            a<ApiKeyInterceptor> serviceProvider,
            a<z.a> factoryProvider,
            a<com.google.gson.e_2> gsonProvider
    ) {
        return new ApiServiceProvidesFactory(module, builderProvider, serviceProvider, factoryProvider, gsonProvider);
    }

    public static AuthorityApi provide(
            NetworkModule module,
            a<NetworkModule.EndpointConfig> builderProvider,
            a<ApiKeyInterceptor> serviceProvider,
            a<z.a> factoryProvider,
            a<com.google.gson.e_2> gsonProvider
    ) {
        // Providers are read left to right: endpoint config, interceptor, z.a, then Gson.
        return provideChecked(module, builderProvider.get(), serviceProvider.get(), factoryProvider.get(), gsonProvider.get());
    }

    public static AuthorityApi provideChecked(
            NetworkModule module,
            NetworkModule.EndpointConfig builderProvider,
            ApiKeyInterceptor serviceProvider,
            z.a factoryProvider,
            com.google.gson.e_2 gsonProvider
    ) {
        // The message states the rule that provideApiService must not return null.
        return h_2.c(
                module.provideApiService(builderProvider, serviceProvider, factoryProvider, gsonProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public AuthorityApi get() {
        return provide(module, builderProvider, serviceProvider, factoryProvider, gsonProvider);
    }
}
