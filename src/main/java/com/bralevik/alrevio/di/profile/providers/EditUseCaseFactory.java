/*
 * Builds an UpdateProfileUseCase from a UserAccountRepository and UserPreferences, each fetched
 * from its Provider when get() or provideInstance runs; no instance is cached, so every call
 * constructs a new use case.
 */
package com.bralevik.alrevio.di.profile.providers;

import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditUseCaseFactory implements Factory<UpdateProfileUseCase> {
  /**
   * Yields the UserAccountRepository, the constructor's first argument.
   */
  private final Provider<UserAccountRepository> firstProvider;

  /**
   * Yields the UserPreferences, the constructor's second argument.
   */
  private final Provider<UserPreferences> secondProvider;

  public EditUseCaseFactory(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public UpdateProfileUseCase get() {
    return provideInstance(firstProvider, secondProvider);
  }

  public static EditUseCaseFactory create(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider) {
    return new EditUseCaseFactory(firstProvider, secondProvider);
  }

  public static UpdateProfileUseCase provideInstance(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider) {
    // firstProvider is read before secondProvider, matching the constructor's parameter order.
    UpdateProfileUseCase result =
        new UpdateProfileUseCase(
            firstProvider.get(),
            secondProvider.get());
    return result;
  }
}
