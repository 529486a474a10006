package com.bralevik.alrevio.feature.profile.presentation;

import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.bralevik.alrevio.di.profile.providers.FetchProfileUseCase;
import com.bralevik.alrevio.di.profile.providers.ProfileLoader;
import com.bralevik.alrevio.di.profile.providers.SignedInProfileLoader;
import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase;
import com.alrevio.lib.domain.repository.UserPreferences;

import e.a.e_2;

import g.a.a;

/**
 * Holds six dependency sources and builds a new ProfileViewModel from them on every get(). Nothing
 * is cached.
 */
public final class ProfileViewModelFactory implements e_2<ProfileViewModel> {
  private final a<UserPreferences> repositoryProvider;

  private final a<UpdateProfileUseCase> profileUseCaseProvider;

  private final a<FetchProfileUseCase> addressUseCaseProvider;

  private final a<AwardPromptScheduler> phoneUseCaseProvider;

  private final a<ProfileLoader> preferencesProvider;

  private final a<SignedInProfileLoader> validatorProvider;

  public ProfileViewModelFactory(
      a<UserPreferences> repositoryProvider,
      a<UpdateProfileUseCase> profileUseCaseProvider,
      a<FetchProfileUseCase> addressUseCaseProvider,
      a<AwardPromptScheduler> phoneUseCaseProvider,
      a<ProfileLoader> preferencesProvider,
      a<SignedInProfileLoader> validatorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.profileUseCaseProvider = profileUseCaseProvider;
    this.addressUseCaseProvider = addressUseCaseProvider;
    this.phoneUseCaseProvider = phoneUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.validatorProvider = validatorProvider;
  }

  /**
   * Does the same as the constructor, as a static entry point. The six sources are kept, not read.
   */
  public static ProfileViewModelFactory create(
      a<UserPreferences> repositoryProvider,
      a<UpdateProfileUseCase> profileUseCaseProvider,
      a<FetchProfileUseCase> addressUseCaseProvider,
      a<AwardPromptScheduler> phoneUseCaseProvider,
      a<ProfileLoader> preferencesProvider,
      a<SignedInProfileLoader> validatorProvider) {
    return new ProfileViewModelFactory(
        repositoryProvider,
        profileUseCaseProvider,
        addressUseCaseProvider,
        phoneUseCaseProvider,
        preferencesProvider,
        validatorProvider);
  }

  public static ProfileViewModel newInstance(
      a<UserPreferences> repositoryProvider,
      a<UpdateProfileUseCase> profileUseCaseProvider,
      a<FetchProfileUseCase> addressUseCaseProvider,
      a<AwardPromptScheduler> phoneUseCaseProvider,
      a<ProfileLoader> preferencesProvider,
      a<SignedInProfileLoader> validatorProvider) {
    // Each source is read once per build, in this argument order. If one get() throws, the later
    // sources are not read and no ProfileViewModel is created.
    return new ProfileViewModel(
        repositoryProvider.get(),
        profileUseCaseProvider.get(),
        addressUseCaseProvider.get(),
        phoneUseCaseProvider.get(),
        preferencesProvider.get(),
        validatorProvider.get());
  }

  @Override
  public ProfileViewModel get() {
    // The sources are passed along unread, so every call fetches fresh dependencies through
    // newInstance.
    return newInstance(
        repositoryProvider,
        profileUseCaseProvider,
        addressUseCaseProvider,
        phoneUseCaseProvider,
        preferencesProvider,
        validatorProvider);
  }
}
