package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.data.api.account.AccountApi;
import com.alrevio.lib.data.api.auth.ApiKeyInterceptor;

import e.a.e_2;
import e.a.h_2;

import g.a.a;

import i.z;

/**
 * Builds AccountApi through the held NetworkModule instance, resolving all four providers on every
 * get().
 */
@SuppressWarnings("unused")
public final class ApiClientProvidesFactory implements e_2<AccountApi> {

    private final NetworkModule module;
    /**
     * Parameter order here is endpoint config, z.a, interceptor, Gson; ApiServiceProvidesFactory
     * puts the interceptor before z.a.
     */
    private final a<NetworkModule.EndpointConfig> builderProvider;
    private final a<z.a> factoryProvider;
    private final a<ApiKeyInterceptor> serviceProvider;
    private final a<com.google.gson.e_2> gsonProvider;

    public ApiClientProvidesFactory(
            NetworkModule module,
            a<NetworkModule.EndpointConfig> builderProvider,
            a<z.a> factoryProvider,
            a<ApiKeyInterceptor> serviceProvider,
            a<com.google.gson.e_2> gsonProvider
    ) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.factoryProvider = factoryProvider;
        this.serviceProvider = serviceProvider;
        this.gsonProvider = gsonProvider;
    }

    public static ApiClientProvidesFactory create(NetworkModule module,
                                                  a<NetworkModule.EndpointConfig> builderProvider,
                                                  a<z.a> factoryProvider,
                                                  a<ApiKeyInterceptor> serviceProvider,
                                                  a<com.google.gson.e_2> gsonProvider) {
        return new ApiClientProvidesFactory(module, builderProvider, factoryProvider, serviceProvider, gsonProvider);
    }

    public static AccountApi provide(NetworkModule module,
                                     a<NetworkModule.EndpointConfig> builderProvider,
                                     a<z.a> factoryProvider,
                                     a<ApiKeyInterceptor> serviceProvider,
                                     a<com.google.gson.e_2> gsonProvider) {
        // Providers are read left to right, so the endpoint config is fetched first and Gson last.
        return provideChecked(module, builderProvider.get(), factoryProvider.get(), serviceProvider.get(), gsonProvider.get());
    }

    public static AccountApi provideChecked(NetworkModule module,
                                            NetworkModule.EndpointConfig builderProvider,
                                            z.a factoryProvider,
                                            ApiKeyInterceptor serviceProvider,
                                            com.google.gson.e_2 gsonProvider) {
        // The message states the rule that provideApiClient must not return null.
        return h_2.c(
                module.provideApiClient(builderProvider, factoryProvider, serviceProvider, gsonProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public AccountApi get() {
        return provide(module, builderProvider, factoryProvider, serviceProvider, gsonProvider);
    }
}
