package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.data.api.auth.CertificatePinnerFactory;
import com.alrevio.lib.domain.repository.AppConfigProvider;

import e.a.e_2;
import e.a.h_2;

import g.a.a;

/**
 * Produces a CertificatePinnerFactory from the app config and the endpoint config through the held
 * NetworkModule instance.
 */
@SuppressWarnings("unused")
public final class RemoteDataSourceProvidesFactory implements e_2<CertificatePinnerFactory> {

    private final NetworkModule module;
    private final a<AppConfigProvider> appProvider;
    private final a<NetworkModule.EndpointConfig> builderProvider;

    public RemoteDataSourceProvidesFactory(NetworkModule module,
                                           a<AppConfigProvider> appProvider,
                                           a<NetworkModule.EndpointConfig> builderProvider) {

        this.module = module;
        this.appProvider = appProvider;
        this.builderProvider = builderProvider;
    }

    public static RemoteDataSourceProvidesFactory create(NetworkModule module,
                                                         a<AppConfigProvider> appProvider,
                                                         a<NetworkModule.EndpointConfig> builderProvider) {
        return new RemoteDataSourceProvidesFactory(module, appProvider, builderProvider);
    }

    public static CertificatePinnerFactory provide(NetworkModule module,
                                                   a<AppConfigProvider> appProvider,
                                                   a<NetworkModule.EndpointConfig> builderProvider) {

        // The AppConfigProvider is fetched before the endpoint config, and both are fetched anew
        // on every get().
        return provideChecked(module, appProvider.get(), builderProvider.get());
    }

    public static CertificatePinnerFactory provideChecked(NetworkModule module,
                                                          AppConfigProvider appConfigProvider,
                                                          NetworkModule.EndpointConfig endpointBuilder) {
        // The message states the rule that provideCertificatePinnerFactory must not return null.
        return h_2.c(
                module.provideCertificatePinnerFactory(appConfigProvider, endpointBuilder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CertificatePinnerFactory get() {
        return provide(module, appProvider, builderProvider);
    }
}
