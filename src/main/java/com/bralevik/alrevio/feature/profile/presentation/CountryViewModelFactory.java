/*
 * Supplies CountryViewModel objects through Dagger's Factory interface from a single
 * LocationRepository provider. get delegates to the static newInstance, which reads the provider
 * once and passes the result to the view model's constructor. Each call therefore builds a new
 * CountryViewModel, even if the repository inside it is shared.
 */
package com.bralevik.alrevio.feature.profile.presentation;

import com.alrevio.lib.domain.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryViewModelFactory implements Factory<CountryViewModel> {
  private final Provider<LocationRepository> countryRepositoryProvider;

  public CountryViewModelFactory(Provider<LocationRepository> countryRepositoryProvider) {
    this.countryRepositoryProvider = countryRepositoryProvider;
  }

  public static CountryViewModelFactory create(Provider<LocationRepository> countryRepositoryProvider) {
    return new CountryViewModelFactory(countryRepositoryProvider);
  }

  public static CountryViewModel newInstance(Provider<LocationRepository> countryRepositoryProvider) {
    return new CountryViewModel(countryRepositoryProvider.get());
  }

  @Override
  public CountryViewModel get() {
    return newInstance(countryRepositoryProvider);
  }
}
