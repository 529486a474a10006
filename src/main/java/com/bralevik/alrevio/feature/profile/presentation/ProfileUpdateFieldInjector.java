/*
 * Hands a PhoneVerificationDialog ready-made CountryViewModel and UpdatePhoneViewModel objects by
 * writing them into its fields. The UpdatePhoneViewModel is stored in the field named viewModel.
 */
package com.bralevik.alrevio.feature.profile.presentation;

public final class ProfileUpdateFieldInjector {
  public static void setCountryViewModel(PhoneVerificationDialog instance,
      CountryViewModel countryViewModel) {
    instance.countryViewModel = countryViewModel;
  }

  public static void setUpdatePhoneViewModel(PhoneVerificationDialog instance,
      UpdatePhoneViewModel updatePhoneViewModel) {
    instance.viewModel = updatePhoneViewModel;
  }
}
