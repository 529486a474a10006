/*
 * Produces a CertificatePinnerFactory for Dagger by calling
 * NetworkModule.provideCertificatePinnerFactory with an AppConfigProvider and an endpoint config.
 * The flow runs get, then provide, then provideChecked: provide resolves both providers, and
 * provideChecked invokes the module and throws a NullPointerException if it yields null. Only the
 * module and the two providers are held, so every get triggers a new module call.
 */
package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.data.api.auth.CertificatePinnerFactory;
import com.alrevio.lib.domain.repository.AppConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class RemoteDataSourceProvidesFactory implements Factory<CertificatePinnerFactory> {

    private final NetworkModule module;
    private final Provider<AppConfigProvider> appProvider;
    /**
     * builderProvider yields NetworkModule.EndpointConfig, the same endpoint config type that
     * ApiClientProvidesFactory and ApiServiceProvidesFactory consume.
     */
    private final Provider<NetworkModule.EndpointConfig> builderProvider;

    public RemoteDataSourceProvidesFactory(NetworkModule module,
                                           Provider<AppConfigProvider> appProvider,
                                           Provider<NetworkModule.EndpointConfig> builderProvider) {

        this.module = module;
        this.appProvider = appProvider;
        this.builderProvider = builderProvider;
    }

    public static RemoteDataSourceProvidesFactory create(NetworkModule module,
                                                         Provider<AppConfigProvider> appProvider,
                                                         Provider<NetworkModule.EndpointConfig> builderProvider) {
        return new RemoteDataSourceProvidesFactory(module, appProvider, builderProvider);
    }

    public static CertificatePinnerFactory provide(NetworkModule module,
                                                   Provider<AppConfigProvider> appProvider,
                                                   Provider<NetworkModule.EndpointConfig> builderProvider) {

        // The AppConfigProvider is resolved first and the endpoint config second, in the order the
        // module method takes them.
        return provideChecked(module, appProvider.get(), builderProvider.get());
    }

    public static CertificatePinnerFactory provideChecked(NetworkModule module,
                                                          AppConfigProvider appConfigProvider,
                                                          NetworkModule.EndpointConfig endpointBuilder) {
        // The message string is what a caller sees when the module returns null.
        return Preconditions.checkNotNull(
                module.provideCertificatePinnerFactory(appConfigProvider, endpointBuilder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CertificatePinnerFactory get() {
        return provide(module, appProvider, builderProvider);
    }
}
