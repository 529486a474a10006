package com.bralevik.alrevio.feature.profile.presentation;

import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.alrevio.lib.domain.repository.UserAccountRepository;

import e.a.e_2;

import g.a.a;

/**
 * Builds a new UpdatePhoneViewModel on every get(). The sources are only read at that point.
 */
public final class UpdatePhoneViewModelFactory implements e_2<UpdatePhoneViewModel> {
  private final a<UserAccountRepository> useCaseProvider;

  private final a<AwardPromptScheduler> preferencesProvider;

  public UpdatePhoneViewModelFactory(a<UserAccountRepository> useCaseProvider,
      a<AwardPromptScheduler> preferencesProvider) {
    this.useCaseProvider = useCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static UpdatePhoneViewModelFactory create(a<UserAccountRepository> useCaseProvider,
      a<AwardPromptScheduler> preferencesProvider) {
    return new UpdatePhoneViewModelFactory(useCaseProvider, preferencesProvider);
  }

  public static UpdatePhoneViewModel newInstance(a<UserAccountRepository> useCaseProvider,
      a<AwardPromptScheduler> preferencesProvider) {
    // The account repository is fetched first, then the scheduler. A failure in either stops
    // construction.
    return new UpdatePhoneViewModel(useCaseProvider.get(), preferencesProvider.get());
  }

  @Override
  public UpdatePhoneViewModel get() {
    return newInstance(useCaseProvider, preferencesProvider);
  }
}
