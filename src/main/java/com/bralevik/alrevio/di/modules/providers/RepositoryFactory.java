/*
 * Builds an AddressResolver from the LocationRepository that locationRepositoryProvider returns;
 * the static create() wraps a provider in a factory, and get() forwards to provideInstance.
 */
package com.bralevik.alrevio.di.modules.providers;

import com.alrevio.lib.domain.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<AddressResolver> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  public RepositoryFactory(Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public AddressResolver get() {
    return provideInstance(locationRepositoryProvider);
  }

  public static RepositoryFactory create(Provider<LocationRepository> locationRepositoryProvider) {
    return new RepositoryFactory(locationRepositoryProvider);
  }

  public static AddressResolver provideInstance(
      Provider<LocationRepository> locationRepositoryProvider) {
    // A new AddressResolver is made per call; any exception from the provider's get() propagates
    // out of this method and out of get().
    AddressResolver result =
        new AddressResolver(locationRepositoryProvider.get());
    return result;
  }
}
