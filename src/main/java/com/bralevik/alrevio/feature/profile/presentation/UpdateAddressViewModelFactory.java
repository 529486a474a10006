/*
 * Produces UpdateAddressViewModel objects from an UpdateUserAddressUseCase provider and an
 * AwardPromptScheduler provider. The providers are stored at construction and resolved only inside
 * newInstance, which get calls each time. Every get therefore yields a new view model, built with
 * the use case first and the scheduler second.
 */
package com.bralevik.alrevio.feature.profile.presentation;

import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.bralevik.alrevio.di.profile.providers.UpdateUserAddressUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateAddressViewModelFactory implements Factory<UpdateAddressViewModel> {
  private final Provider<UpdateUserAddressUseCase> useCaseProvider;

  private final Provider<AwardPromptScheduler> preferencesProvider;

  public UpdateAddressViewModelFactory(Provider<UpdateUserAddressUseCase> useCaseProvider,
      Provider<AwardPromptScheduler> preferencesProvider) {
    this.useCaseProvider = useCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static UpdateAddressViewModelFactory create(
      Provider<UpdateUserAddressUseCase> useCaseProvider,
      Provider<AwardPromptScheduler> preferencesProvider) {
    return new UpdateAddressViewModelFactory(useCaseProvider, preferencesProvider);
  }

  public static UpdateAddressViewModel newInstance(Provider<UpdateUserAddressUseCase> useCaseProvider,
      Provider<AwardPromptScheduler> preferencesProvider) {
    // The use case provider is asked before the scheduler provider. If either one throws, no view
    // model is created.
    return new UpdateAddressViewModel(useCaseProvider.get(), preferencesProvider.get());
  }

  @Override
  public UpdateAddressViewModel get() {
    return newInstance(useCaseProvider, preferencesProvider);
  }
}
