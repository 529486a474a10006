/*
 * Creates NearbyViewModel objects. get forwards the two stored providers to newInstance, which
 * obtains a LocationRepository and then an AuthorityRepository and passes them in that order to
 * the NearbyViewModel constructor. Every get yields a new view model. The providers are not
 * consulted at construction or in create, only when an instance is built.
 */
package com.bralevik.alrevio.feature.home.nearby.presentation;

import com.alrevio.lib.domain.repository.AuthorityRepository;
import com.alrevio.lib.domain.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NearbyViewModel_Factory implements Factory<NearbyViewModel> {
  private final Provider<LocationRepository> nearbyRepositoryProvider;

  /**
   * Provides the AuthorityRepository, the second constructor argument.
   */
  private final Provider<AuthorityRepository> locationProvider;

  public NearbyViewModel_Factory(Provider<LocationRepository> nearbyRepositoryProvider,
      Provider<AuthorityRepository> locationProvider) {
    this.nearbyRepositoryProvider = nearbyRepositoryProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public NearbyViewModel get() {
    return newInstance(nearbyRepositoryProvider, locationProvider);
  }

  public static NearbyViewModel_Factory create(
      Provider<LocationRepository> nearbyRepositoryProvider,
      Provider<AuthorityRepository> locationProvider) {
    return new NearbyViewModel_Factory(nearbyRepositoryProvider, locationProvider);
  }

  public static NearbyViewModel newInstance(Provider<LocationRepository> nearbyRepositoryProvider,
      Provider<AuthorityRepository> locationProvider) {
    return new NearbyViewModel(nearbyRepositoryProvider.get(), locationProvider.get());
  }
}
