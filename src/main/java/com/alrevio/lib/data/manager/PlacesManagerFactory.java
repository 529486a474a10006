package com.alrevio.lib.data.manager;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.alrevio.lib.domain.repository.LocationRepository;

/**
 * Builds PlacesAddressRepository around a Places PlacesClient and a LocationRepository.
 */
public final class PlacesManagerFactory implements e.a.e_2<PlacesAddressRepository> {
    private final g.a.a<PlacesClient> placesClientProvider;
    private final g.a.a<LocationRepository> locationRepositoryProvider;

    public PlacesManagerFactory(g.a.a<PlacesClient> placesClientProvider,
                                g.a.a<LocationRepository> locationRepositoryProvider) {
        this.placesClientProvider = placesClientProvider;
        this.locationRepositoryProvider = locationRepositoryProvider;
    }

    public static PlacesManagerFactory create(g.a.a<PlacesClient> placesClientProvider,
                                              g.a.a<LocationRepository> locationRepositoryProvider) {
        return new PlacesManagerFactory(placesClientProvider, locationRepositoryProvider);
    }

    public static PlacesAddressRepository newInstance(g.a.a<PlacesClient> placesClientProvider,
                                                      g.a.a<LocationRepository> locationRepositoryProvider) {
        // PlacesClient is resolved first, then the location repository, once per call, and each
        // call yields a new repository.
        return new PlacesAddressRepository(placesClientProvider.get(), locationRepositoryProvider.get());
    }

    @Override
    public PlacesAddressRepository get() {
        return newInstance(placesClientProvider, locationRepositoryProvider);
    }
}
