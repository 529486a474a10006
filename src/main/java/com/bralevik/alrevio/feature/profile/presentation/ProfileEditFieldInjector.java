/*
 * Writes three fields of an UpdateAddressDialog directly: the AddressRepository, a
 * CountryViewModel and an UpdateAddressViewModel, which lands in the field named viewModel. Each
 * setter stores its argument unchanged and touches one field only, so call order does not matter.
 */
package com.bralevik.alrevio.feature.profile.presentation;

import com.alrevio.lib.domain.repository.AddressRepository;

public final class ProfileEditFieldInjector {
  public static void setAddressAutoCompleteRepository(UpdateAddressDialog instance,
      AddressRepository addressAutoCompleteRepository) {
    instance.addressAutoCompleteRepository = addressAutoCompleteRepository;
  }

  public static void setCountryViewModel(UpdateAddressDialog instance,
      CountryViewModel countryViewModel) {
    instance.countryViewModel = countryViewModel;
  }

  public static void setUpdateAddressViewModel(UpdateAddressDialog instance,
      UpdateAddressViewModel updateAddressViewModel) {
    instance.viewModel = updateAddressViewModel;
  }
}
