package com.alrevio.lib.data.manager;

import android.content.Context;

import com.alrevio.lib.data.api.google.GoogleGeocodingApi;

/**
 * Builds LocationManager from a Context and a GoogleGeocodingApi, and both are resolved anew on
 * each get().
 */
public final class LocationManagerFactory implements e.a.e_2<LocationManager> {
    private final g.a.a<Context> contextProvider;
    private final g.a.a<GoogleGeocodingApi> locationClientProvider;

    public LocationManagerFactory(g.a.a<Context> contextProvider,
                                  g.a.a<GoogleGeocodingApi> locationClientProvider) {
        this.contextProvider = contextProvider;
        this.locationClientProvider = locationClientProvider;
    }

    public static LocationManagerFactory create(g.a.a<Context> contextProvider,
                                                g.a.a<GoogleGeocodingApi> locationClientProvider) {
        return new LocationManagerFactory(contextProvider, locationClientProvider);
    }

    public static LocationManager newInstance(g.a.a<Context> contextProvider,
                                              g.a.a<GoogleGeocodingApi> locationClientProvider) {
        // Context is resolved before the geocoding API, matching the constructor's parameter
        // order.
        return new LocationManager(contextProvider.get(), locationClientProvider.get());
    }

    @Override
    public LocationManager get() {
        return newInstance(contextProvider, locationClientProvider);
    }
}
