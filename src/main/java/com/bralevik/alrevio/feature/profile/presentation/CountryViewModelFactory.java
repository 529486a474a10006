package com.bralevik.alrevio.feature.profile.presentation;

import com.alrevio.lib.domain.repository.LocationRepository;

import e.a.e_2;

import g.a.a;

/**
 * Each get() returns a fresh CountryViewModel rather than a shared one.
 */
public final class CountryViewModelFactory implements e_2<CountryViewModel> {
  private final a<LocationRepository> countryRepositoryProvider;

  public CountryViewModelFactory(a<LocationRepository> countryRepositoryProvider) {
    this.countryRepositoryProvider = countryRepositoryProvider;
  }

  public static CountryViewModelFactory create(a<LocationRepository> countryRepositoryProvider) {
    return new CountryViewModelFactory(countryRepositoryProvider);
  }

  public static CountryViewModel newInstance(a<LocationRepository> countryRepositoryProvider) {
    // The repository is fetched on every call, not once when the factory is constructed.
    return new CountryViewModel(countryRepositoryProvider.get());
  }

  @Override
  public CountryViewModel get() {
    return newInstance(countryRepositoryProvider);
  }
}
