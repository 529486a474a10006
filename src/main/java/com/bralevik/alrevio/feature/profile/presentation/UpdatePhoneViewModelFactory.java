/*
 * Produces UpdatePhoneViewModel objects from providers of a UserAccountRepository and an
 * AwardPromptScheduler. create and the constructor only keep the providers. Each get passes them
 * to newInstance, which resolves both and calls the view model constructor with the repository
 * first and the scheduler second.
 */
package com.bralevik.alrevio.feature.profile.presentation;

import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.alrevio.lib.domain.repository.UserAccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePhoneViewModelFactory implements Factory<UpdatePhoneViewModel> {
  private final Provider<UserAccountRepository> useCaseProvider;

  private final Provider<AwardPromptScheduler> preferencesProvider;

  public UpdatePhoneViewModelFactory(Provider<UserAccountRepository> useCaseProvider,
      Provider<AwardPromptScheduler> preferencesProvider) {
    this.useCaseProvider = useCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static UpdatePhoneViewModelFactory create(Provider<UserAccountRepository> useCaseProvider,
      Provider<AwardPromptScheduler> preferencesProvider) {
    return new UpdatePhoneViewModelFactory(useCaseProvider, preferencesProvider);
  }

  /**
   * newInstance is public and static and takes providers rather than values, so code that already
   * holds both providers can build a view model without a factory object.
   */
  public static UpdatePhoneViewModel newInstance(Provider<UserAccountRepository> useCaseProvider,
      Provider<AwardPromptScheduler> preferencesProvider) {
    return new UpdatePhoneViewModel(useCaseProvider.get(), preferencesProvider.get());
  }

  @Override
  public UpdatePhoneViewModel get() {
    return newInstance(useCaseProvider, preferencesProvider);
  }
}
