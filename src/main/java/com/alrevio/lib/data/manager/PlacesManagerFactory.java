/*
 * Builds PlacesAddressRepository objects for dependency injection from a Provider of the Google
 * Places SDK client and a LocationRepository Provider. Both are stored unresolved. Each get call
 * goes through newInstance, which resolves the PlacesClient first, then the LocationRepository,
 * and passes both to a new repository.
 */
package com.alrevio.lib.data.manager;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.alrevio.lib.domain.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacesManagerFactory implements Factory<PlacesAddressRepository> {
    /**
     * Supplies the Places SDK client, the first constructor argument.
     */
    private final Provider<PlacesClient> placesClientProvider;
    private final Provider<LocationRepository> locationRepositoryProvider;

    public PlacesManagerFactory(Provider<PlacesClient> placesClientProvider,
                                Provider<LocationRepository> locationRepositoryProvider) {
        this.placesClientProvider = placesClientProvider;
        this.locationRepositoryProvider = locationRepositoryProvider;
    }

    public static PlacesManagerFactory create(Provider<PlacesClient> placesClientProvider,
                                              Provider<LocationRepository> locationRepositoryProvider) {
        return new PlacesManagerFactory(placesClientProvider, locationRepositoryProvider);
    }

    public static PlacesAddressRepository newInstance(Provider<PlacesClient> placesClientProvider,
                                                      Provider<LocationRepository> locationRepositoryProvider) {
        // A fresh repository is built on each call. Whether the client is shared depends on the
        // Provider.
        return new PlacesAddressRepository(placesClientProvider.get(), locationRepositoryProvider.get());
    }

    @Override
    public PlacesAddressRepository get() {
        return newInstance(placesClientProvider, locationRepositoryProvider);
    }
}
