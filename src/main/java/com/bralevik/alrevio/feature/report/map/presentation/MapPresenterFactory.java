/*
 * Supplies Dagger with LocationViewModel instances built from an AddressResolver. get delegates to
 * the static newInstance, which reads the Provider on every call and never caches the result.
 */
package com.bralevik.alrevio.feature.report.map.presentation;

import com.bralevik.alrevio.di.modules.providers.AddressResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class MapPresenterFactory implements Factory<LocationViewModel> {
    /**
     * Held as a Provider, not resolved, so the resolver is looked up lazily at each get.
     */
    private final Provider<AddressResolver> provider;

    public MapPresenterFactory(Provider<AddressResolver> provider) {
        this.provider = provider;
    }

    public static MapPresenterFactory create(Provider<AddressResolver> provider) {
        return new MapPresenterFactory(provider);
    }

    public static LocationViewModel newInstance(Provider<AddressResolver> provider) {
        return new LocationViewModel(provider.get());
    }

    @Override
    public LocationViewModel get() {
        return newInstance(provider);
    }
}
