package com.bralevik.alrevio.feature.report.address.presentation;

import com.alrevio.lib.domain.repository.AddressRepository;

import e.a.e_2;

import g.a.a;

/**
 * Every get() yields a new AddressSearchViewModel.
 */
public final class AddressSearchViewModelFactory implements e_2<AddressSearchViewModel> {
  private final a<AddressRepository> useCaseProvider;

  public AddressSearchViewModelFactory(a<AddressRepository> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static AddressSearchViewModelFactory create(
      a<AddressRepository> useCaseProvider) {
    return new AddressSearchViewModelFactory(useCaseProvider);
  }

  public static AddressSearchViewModel newInstance(a<AddressRepository> useCaseProvider) {
    // The address repository is read here on each build, not when the factory is created.
    return new AddressSearchViewModel(useCaseProvider.get());
  }

  @Override
  public AddressSearchViewModel get() {
    return newInstance(useCaseProvider);
  }
}
