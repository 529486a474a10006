package com.bralevik.alrevio.feature.profile.presentation;

import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.bralevik.alrevio.di.profile.providers.UpdateUserAddressUseCase;

import e.a.e_2;

import g.a.a;

/**
 * Builds a new UpdateAddressViewModel on every get() from two sources held as given.
 */
public final class UpdateAddressViewModelFactory implements e_2<UpdateAddressViewModel> {
  private final a<UpdateUserAddressUseCase> useCaseProvider;

  private final a<AwardPromptScheduler> preferencesProvider;

  public UpdateAddressViewModelFactory(a<UpdateUserAddressUseCase> useCaseProvider,
      a<AwardPromptScheduler> preferencesProvider) {
    this.useCaseProvider = useCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static UpdateAddressViewModelFactory create(
      a<UpdateUserAddressUseCase> useCaseProvider,
      a<AwardPromptScheduler> preferencesProvider) {
    return new UpdateAddressViewModelFactory(useCaseProvider, preferencesProvider);
  }

  public static UpdateAddressViewModel newInstance(a<UpdateUserAddressUseCase> useCaseProvider,
      a<AwardPromptScheduler> preferencesProvider) {
    // The use case is fetched before the scheduler. If either get() throws, no view model is
    // built.
    return new UpdateAddressViewModel(useCaseProvider.get(), preferencesProvider.get());
  }

  @Override
  public UpdateAddressViewModel get() {
    return newInstance(useCaseProvider, preferencesProvider);
  }
}
