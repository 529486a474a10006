/*
 * Supplies DeletePhoneUseCase instances from a UserAccountRepository and UserPreferences, each
 * pulled from its own Provider; create() and the constructor just store both providers, and
 * provideInstance offers the same construction without a factory object.
 */
package com.bralevik.alrevio.di.profile.providers;

import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a separate DeletePhoneUseCase, so two injections never share one through this
 * factory.
 */
public final class SettingsUseCaseFactory implements Factory<DeletePhoneUseCase> {
  /**
   * Feeds the UserAccountRepository, the first constructor argument.
   */
  private final Provider<UserAccountRepository> firstProvider;

  private final Provider<UserPreferences> secondProvider;

  public SettingsUseCaseFactory(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public DeletePhoneUseCase get() {
    return provideInstance(firstProvider, secondProvider);
  }

  public static SettingsUseCaseFactory create(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider) {
    return new SettingsUseCaseFactory(firstProvider, secondProvider);
  }

  /**
   * Reads firstProvider then secondProvider, left to right; an exception from either propagates
   * and no DeletePhoneUseCase is returned.
   */
  public static DeletePhoneUseCase provideInstance(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider) {
    DeletePhoneUseCase result =
        new DeletePhoneUseCase(
            firstProvider.get(),
            secondProvider.get());
    return result;
  }
}
