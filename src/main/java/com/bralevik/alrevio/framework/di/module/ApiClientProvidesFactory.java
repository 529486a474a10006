/*
 * Produces an AccountApi for Dagger by delegating to NetworkModule.provideApiClient with an
 * endpoint config, an OkHttpClient.Builder, an ApiKeyInterceptor and a Gson instance. Control runs
 * from get to provide, which resolves the four providers, then to provideChecked, which calls the
 * module and rejects a null result. The NetworkModule instance and providers are captured at
 * construction and reused on every get. Nothing is cached, so each call asks the module for a new
 * AccountApi.
 */
package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.data.api.account.AccountApi;
import com.alrevio.lib.data.api.auth.ApiKeyInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unused")
public final class ApiClientProvidesFactory implements Factory<AccountApi> {

    /**
     * Module instance whose provideApiClient does the actual construction; the same instance is
     * shared across every get call.
     */
    private final NetworkModule module;
    /**
     * Parameter order here is endpoint config, OkHttpClient.Builder, interceptor, Gson; ApiServiceProvidesFactory
     * puts the interceptor before OkHttpClient.Builder.
     */
    private final Provider<NetworkModule.EndpointConfig> builderProvider;
    /**
     * factoryProvider supplies the OkHttpClient.Builder and serviceProvider the ApiKeyInterceptor;
     * rely on the declared types when wiring these.
     */
    private final Provider<OkHttpClient.Builder> factoryProvider;
    private final Provider<ApiKeyInterceptor> serviceProvider;
    private final Provider<com.google.gson.Gson> gsonProvider;

    public ApiClientProvidesFactory(
            NetworkModule module,
            Provider<NetworkModule.EndpointConfig> builderProvider,
            Provider<OkHttpClient.Builder> factoryProvider,
            Provider<ApiKeyInterceptor> serviceProvider,
            Provider<com.google.gson.Gson> gsonProvider
    ) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.factoryProvider = factoryProvider;
        this.serviceProvider = serviceProvider;
        this.gsonProvider = gsonProvider;
    }

    public static ApiClientProvidesFactory create(NetworkModule module,
                                                  Provider<NetworkModule.EndpointConfig> builderProvider,
                                                  Provider<OkHttpClient.Builder> factoryProvider,
                                                  Provider<ApiKeyInterceptor> serviceProvider,
                                                  Provider<com.google.gson.Gson> gsonProvider) {
        return new ApiClientProvidesFactory(module, builderProvider, factoryProvider, serviceProvider, gsonProvider);
    }

    public static AccountApi provide(NetworkModule module,
                                     Provider<NetworkModule.EndpointConfig> builderProvider,
                                     Provider<OkHttpClient.Builder> factoryProvider,
                                     Provider<ApiKeyInterceptor> serviceProvider,
                                     Provider<com.google.gson.Gson> gsonProvider) {
        // Resolves providers in parameter order, endpoint config first and Gson last, so any side
        // effects of the providers happen in that sequence.
        return provideChecked(module, builderProvider.get(), factoryProvider.get(), serviceProvider.get(), gsonProvider.get());
    }

    public static AccountApi provideChecked(NetworkModule module,
                                            NetworkModule.EndpointConfig builderProvider,
                                            OkHttpClient.Builder factoryProvider,
                                            ApiKeyInterceptor serviceProvider,
                                            com.google.gson.Gson gsonProvider) {
        // Preconditions.checkNotNull throws a NullPointerException with this message if
        // provideApiClient returns null, so callers never receive a null AccountApi.
        return Preconditions.checkNotNull(
                module.provideApiClient(builderProvider, factoryProvider, serviceProvider, gsonProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public AccountApi get() {
        return provide(module, builderProvider, factoryProvider, serviceProvider, gsonProvider);
    }
}
