/*
 * Injects three fields of an AddressSearchActivity directly: a ready-made CountryViewModel, a
 * ViewModelProvider.Factory stored in its factory field, and a LocationRepository stored in
 * locationRepository. Each setter stores its argument unchanged and is independent of the others.
 */
package com.bralevik.alrevio.feature.report.address.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.bralevik.alrevio.feature.profile.presentation.CountryViewModel;
import com.alrevio.lib.domain.repository.LocationRepository;

public final class AddressSearchFieldInjector {
  public static void setCountryViewModel(AddressSearchActivity instance,
      CountryViewModel countryViewModel) {
    instance.countryViewModel = countryViewModel;
  }

  public static void setViewModelFactory(AddressSearchActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }

  public static void setCountryRepository(AddressSearchActivity instance,
      LocationRepository countryRepository) {
    instance.locationRepository = countryRepository;
  }
}
