/*
 * Builds AddressSearchViewModel objects through Dagger's Factory interface from one
 * AddressRepository provider. get forwards the stored provider to newInstance, which resolves it
 * once per call and passes the result to the view model constructor. Each get therefore returns a
 * new view model.
 */
package com.bralevik.alrevio.feature.report.address.presentation;

import com.alrevio.lib.domain.repository.AddressRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressSearchViewModelFactory implements Factory<AddressSearchViewModel> {
  private final Provider<AddressRepository> useCaseProvider;

  public AddressSearchViewModelFactory(Provider<AddressRepository> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static AddressSearchViewModelFactory create(
      Provider<AddressRepository> useCaseProvider) {
    return new AddressSearchViewModelFactory(useCaseProvider);
  }

  public static AddressSearchViewModel newInstance(Provider<AddressRepository> useCaseProvider) {
    return new AddressSearchViewModel(useCaseProvider.get());
  }

  @Override
  public AddressSearchViewModel get() {
    return newInstance(useCaseProvider);
  }
}
