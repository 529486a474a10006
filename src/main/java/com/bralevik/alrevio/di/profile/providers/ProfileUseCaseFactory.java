/*
 * Supplies DeleteAddressUseCase instances built from a UserAccountRepository and UserPreferences,
 * both resolved through Providers. The constructor and the static create() only store the
 * providers, which are first queried when get() or provideInstance runs.
 */
package com.bralevik.alrevio.di.profile.providers;

import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Yields a new DeleteAddressUseCase on every get(). Nothing is cached here, so any sharing must
 * come from whatever wraps this factory.
 */
public final class ProfileUseCaseFactory implements Factory<DeleteAddressUseCase> {
  private final Provider<UserAccountRepository> firstProvider;

  /**
   * Feeds the UserPreferences passed as the second constructor argument.
   */
  private final Provider<UserPreferences> secondProvider;

  public ProfileUseCaseFactory(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public DeleteAddressUseCase get() {
    return provideInstance(firstProvider, secondProvider);
  }

  public static ProfileUseCaseFactory create(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider) {
    return new ProfileUseCaseFactory(firstProvider, secondProvider);
  }

  /**
   * Usable without a factory instance; it reads firstProvider then secondProvider, left to right,
   * and passes them in that order to the DeleteAddressUseCase constructor.
   */
  public static DeleteAddressUseCase provideInstance(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider) {
    DeleteAddressUseCase result =
        new DeleteAddressUseCase(
            firstProvider.get(),
            secondProvider.get());
    return result;
  }
}
