/*
 * Builds a FetchProfileUseCase from UserPreferences and a FetchUserAccountUseCase, each obtained
 * from its own Provider at call time; get() forwards to the static provideInstance, which
 * constructs a new use case per call.
 */
package com.bralevik.alrevio.di.profile.providers;

import com.bralevik.alrevio.di.draft.factories.FetchUserAccountUseCase;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityUseCaseFactory implements Factory<FetchProfileUseCase> {
  private final Provider<UserPreferences> firstProvider;

  /**
   * Supplies the FetchUserAccountUseCase passed as the second constructor argument; that type
   * comes from the di.draft.factories package.
   */
  private final Provider<FetchUserAccountUseCase> secondProvider;

  public SecurityUseCaseFactory(
      Provider<UserPreferences> firstProvider,
      Provider<FetchUserAccountUseCase> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public FetchProfileUseCase get() {
    return provideInstance(firstProvider, secondProvider);
  }

  public static SecurityUseCaseFactory create(
      Provider<UserPreferences> firstProvider,
      Provider<FetchUserAccountUseCase> secondProvider) {
    return new SecurityUseCaseFactory(firstProvider, secondProvider);
  }

  public static FetchProfileUseCase provideInstance(
      Provider<UserPreferences> firstProvider,
      Provider<FetchUserAccountUseCase> secondProvider) {
    // UserPreferences is fetched before the FetchUserAccountUseCase, by left-to-right argument
    // evaluation.
    FetchProfileUseCase result =
        new FetchProfileUseCase(
            firstProvider.get(),
            secondProvider.get());
    return result;
  }
}
