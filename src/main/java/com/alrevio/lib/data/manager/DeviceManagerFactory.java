/*
 * Builds LocationIncidentTypeStore objects for dependency injection from four Providers:
 * LocationRepository, AuthorityRepository, the Android Context and BuildType. The constructor and
 * create store the Providers without calling them. Each get call routes through newInstance, which
 * resolves all four once, left to right, and passes the results by position to a new store. The
 * order of the four parameters must therefore match the store's constructor.
 */
package com.alrevio.lib.data.manager;

import android.content.Context;

import com.alrevio.lib.domain.option.BuildType;
import com.alrevio.lib.domain.repository.AuthorityRepository;
import com.alrevio.lib.domain.repository.LocationRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceManagerFactory implements Factory<LocationIncidentTypeStore> {
    private final Provider<LocationRepository> locationRepositoryProvider;
    /**
     * Supplies the AuthorityRepository, the second constructor argument.
     */
    private final Provider<AuthorityRepository> deviceRepositoryProvider;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the BuildType, which is passed last to the store's constructor.
     */
    private final Provider<BuildType> errorReporterProvider;

    public DeviceManagerFactory(Provider<LocationRepository> locationRepositoryProvider,
                                Provider<AuthorityRepository> deviceRepositoryProvider,
                                Provider<Context> contextProvider,
                                Provider<BuildType> errorReporterProvider) {
        this.locationRepositoryProvider = locationRepositoryProvider;
        this.deviceRepositoryProvider = deviceRepositoryProvider;
        this.contextProvider = contextProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    public static DeviceManagerFactory create(Provider<LocationRepository> locationRepositoryProvider,
                                              Provider<AuthorityRepository> deviceRepositoryProvider,
                                              Provider<Context> contextProvider,
                                              Provider<BuildType> errorReporterProvider) {
        return new DeviceManagerFactory(locationRepositoryProvider, deviceRepositoryProvider, contextProvider, errorReporterProvider);
    }

    public static LocationIncidentTypeStore newInstance(Provider<LocationRepository> locationRepositoryProvider,
                                                        Provider<AuthorityRepository> deviceRepositoryProvider,
                                                        Provider<Context> contextProvider,
                                                        Provider<BuildType> errorReporterProvider) {
        // The Providers are resolved on every call, so the new store receives whatever Context and
        // repositories they return at that moment. A change in any Provider's scope changes what
        // the store receives.
        return new LocationIncidentTypeStore(locationRepositoryProvider.get(), deviceRepositoryProvider.get(), contextProvider.get(), errorReporterProvider.get());
    }

    @Override
    public LocationIncidentTypeStore get() {
        return newInstance(locationRepositoryProvider, deviceRepositoryProvider, contextProvider, errorReporterProvider);
    }
}
