/*
 * Builds LocationManager objects for dependency injection from a Context Provider and a
 * GoogleGeocodingApi Provider. Both are stored unresolved. Each get call goes through newInstance,
 * which resolves the Context first and the geocoding API second and passes both to a new
 * LocationManager.
 */
package com.alrevio.lib.data.manager;

import android.content.Context;

import com.alrevio.lib.data.api.google.GoogleGeocodingApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationManagerFactory implements Factory<LocationManager> {
    private final Provider<Context> contextProvider;
    /**
     * Supplies the GoogleGeocodingApi, the second constructor argument.
     */
    private final Provider<GoogleGeocodingApi> locationClientProvider;

    public LocationManagerFactory(Provider<Context> contextProvider,
                                  Provider<GoogleGeocodingApi> locationClientProvider) {
        this.contextProvider = contextProvider;
        this.locationClientProvider = locationClientProvider;
    }

    public static LocationManagerFactory create(Provider<Context> contextProvider,
                                                Provider<GoogleGeocodingApi> locationClientProvider) {
        return new LocationManagerFactory(contextProvider, locationClientProvider);
    }

    public static LocationManager newInstance(Provider<Context> contextProvider,
                                              Provider<GoogleGeocodingApi> locationClientProvider) {
        // A new LocationManager is built on every call, and this factory caches nothing.
        return new LocationManager(contextProvider.get(), locationClientProvider.get());
    }

    @Override
    public LocationManager get() {
        return newInstance(contextProvider, locationClientProvider);
    }
}
