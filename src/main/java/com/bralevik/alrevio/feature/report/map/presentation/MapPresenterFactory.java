package com.bralevik.alrevio.feature.report.map.presentation;

import com.bralevik.alrevio.di.modules.providers.AddressResolver;

import e.a.e_2;

import g.a.a;

/**
 * Holds only its provider and keeps no state of its own; each get() yields a new
 * LocationViewModel.
 */
@SuppressWarnings("unused")
public final class MapPresenterFactory implements e_2<LocationViewModel> {
    private final a<AddressResolver> provider;

    public MapPresenterFactory(a<AddressResolver> provider) {
        this.provider = provider;
    }

    public static MapPresenterFactory create(a<AddressResolver> provider) {
        return new MapPresenterFactory(provider);
    }

    /**
     * The AddressResolver is fetched here, once for each view model built.
     */
    public static LocationViewModel newInstance(a<AddressResolver> provider) {
        return new LocationViewModel(provider.get());
    }

    @Override
    public LocationViewModel get() {
        return newInstance(provider);
    }
}
