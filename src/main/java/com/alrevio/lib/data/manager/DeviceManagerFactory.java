package com.alrevio.lib.data.manager;

import android.content.Context;

import com.alrevio.lib.domain.option.BuildType;
import com.alrevio.lib.domain.repository.AuthorityRepository;
import com.alrevio.lib.domain.repository.LocationRepository;

/**
 * Builds LocationIncidentTypeStore; the holder in errorReporterProvider supplies a BuildType, and
 * deviceRepositoryProvider supplies an AuthorityRepository.
 */
public final class DeviceManagerFactory implements e.a.e_2<LocationIncidentTypeStore> {
    private final g.a.a<LocationRepository> locationRepositoryProvider;
    private final g.a.a<AuthorityRepository> deviceRepositoryProvider;
    private final g.a.a<Context> contextProvider;
    private final g.a.a<BuildType> errorReporterProvider;

    public DeviceManagerFactory(g.a.a<LocationRepository> locationRepositoryProvider,
                                g.a.a<AuthorityRepository> deviceRepositoryProvider,
                                g.a.a<Context> contextProvider,
                                g.a.a<BuildType> errorReporterProvider) {
        this.locationRepositoryProvider = locationRepositoryProvider;
        this.deviceRepositoryProvider = deviceRepositoryProvider;
        this.contextProvider = contextProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    public static DeviceManagerFactory create(g.a.a<LocationRepository> locationRepositoryProvider,
                                              g.a.a<AuthorityRepository> deviceRepositoryProvider,
                                              g.a.a<Context> contextProvider,
                                              g.a.a<BuildType> errorReporterProvider) {
        return new DeviceManagerFactory(locationRepositoryProvider, deviceRepositoryProvider, contextProvider, errorReporterProvider);
    }

    public static LocationIncidentTypeStore newInstance(g.a.a<LocationRepository> locationRepositoryProvider,
                                                        g.a.a<AuthorityRepository> deviceRepositoryProvider,
                                                        g.a.a<Context> contextProvider,
                                                        g.a.a<BuildType> errorReporterProvider) {
        // All four holders are resolved on every call, left to right. Argument position is the
        // only link to the store's constructor, so the order must match it.
        return new LocationIncidentTypeStore(locationRepositoryProvider.get(), deviceRepositoryProvider.get(), contextProvider.get(), errorReporterProvider.get());
    }

    @Override
    public LocationIncidentTypeStore get() {
        // Each call builds a new store; nothing is cached here.
        return newInstance(locationRepositoryProvider, deviceRepositoryProvider, contextProvider, errorReporterProvider);
    }
}
