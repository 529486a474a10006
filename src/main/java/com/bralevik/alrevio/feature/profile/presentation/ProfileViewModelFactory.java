/*
 * Creates ProfileViewModel objects for Dagger from six providers, whose types are UserPreferences,
 * UpdateProfileUseCase, FetchProfileUseCase, AwardPromptScheduler, DeletePhoneUseCase and
 * DeleteAddressUseCase. The constructor and create only store the providers, and nothing is
 * resolved until get forwards them to newInstance. newInstance calls get on each provider once and
 * passes the six results, by position, to the ProfileViewModel constructor.
 */
package com.bralevik.alrevio.feature.profile.presentation;

import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.bralevik.alrevio.di.profile.providers.FetchProfileUseCase;
import com.bralevik.alrevio.di.profile.providers.DeletePhoneUseCase;
import com.bralevik.alrevio.di.profile.providers.DeleteAddressUseCase;
import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModelFactory implements Factory<ProfileViewModel> {
  private final Provider<UserPreferences> repositoryProvider;

  private final Provider<UpdateProfileUseCase> profileUseCaseProvider;

  private final Provider<FetchProfileUseCase> addressUseCaseProvider;

  private final Provider<AwardPromptScheduler> phoneUseCaseProvider;

  private final Provider<DeletePhoneUseCase> preferencesProvider;

  private final Provider<DeleteAddressUseCase> validatorProvider;

  /**
   * Wiring is positional: parameter k of this constructor, of create and of newInstance feeds
   * argument k of ProfileViewModel. A new dependency must therefore be inserted at the same
   * position in all four places.
   */
  public ProfileViewModelFactory(
      Provider<UserPreferences> repositoryProvider,
      Provider<UpdateProfileUseCase> profileUseCaseProvider,
      Provider<FetchProfileUseCase> addressUseCaseProvider,
      Provider<AwardPromptScheduler> phoneUseCaseProvider,
      Provider<DeletePhoneUseCase> preferencesProvider,
      Provider<DeleteAddressUseCase> validatorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.profileUseCaseProvider = profileUseCaseProvider;
    this.addressUseCaseProvider = addressUseCaseProvider;
    this.phoneUseCaseProvider = phoneUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.validatorProvider = validatorProvider;
  }

  /**
   * Static counterpart of the constructor with the same parameter order. It resolves nothing, so a
   * provider that cannot supply its object only fails once get runs.
   */
  public static ProfileViewModelFactory create(
      Provider<UserPreferences> repositoryProvider,
      Provider<UpdateProfileUseCase> profileUseCaseProvider,
      Provider<FetchProfileUseCase> addressUseCaseProvider,
      Provider<AwardPromptScheduler> phoneUseCaseProvider,
      Provider<DeletePhoneUseCase> preferencesProvider,
      Provider<DeleteAddressUseCase> validatorProvider) {
    return new ProfileViewModelFactory(
        repositoryProvider,
        profileUseCaseProvider,
        addressUseCaseProvider,
        phoneUseCaseProvider,
        preferencesProvider,
        validatorProvider);
  }

  public static ProfileViewModel newInstance(
      Provider<UserPreferences> repositoryProvider,
      Provider<UpdateProfileUseCase> profileUseCaseProvider,
      Provider<FetchProfileUseCase> addressUseCaseProvider,
      Provider<AwardPromptScheduler> phoneUseCaseProvider,
      Provider<DeletePhoneUseCase> preferencesProvider,
      Provider<DeleteAddressUseCase> validatorProvider) {
    // Java evaluates these arguments left to right, so UserPreferences is requested first and
    // DeleteAddressUseCase last. If any provider throws, the ones before it have already been
    // asked and no view model is built.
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
    // Each call builds a new ProfileViewModel. Whether the dependencies it receives are shared or
    // fresh depends on how each provider is bound.
    return newInstance(
        repositoryProvider,
        profileUseCaseProvider,
        addressUseCaseProvider,
        phoneUseCaseProvider,
        preferencesProvider,
        validatorProvider);
  }
}
