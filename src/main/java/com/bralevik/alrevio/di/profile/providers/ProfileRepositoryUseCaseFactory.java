/*
 * Builds an UpdateUserAddressUseCase from three dependencies: a UserAccountRepository,
 * UserPreferences and an AddressRepository, in that constructor order. get() delegates to the
 * static provideInstance, which asks each provider for a value on every call, so each call
 * produces a new use case and nothing is held between calls.
 */
package com.bralevik.alrevio.di.profile.providers;

import com.alrevio.lib.domain.repository.AddressRepository;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRepositoryUseCaseFactory implements Factory<UpdateUserAddressUseCase> {
  private final Provider<UserAccountRepository> firstProvider;

  private final Provider<UserPreferences> secondProvider;

  /**
   * Supplies the AddressRepository, the third and last constructor argument.
   */
  private final Provider<AddressRepository> thirdProvider;

  public ProfileRepositoryUseCaseFactory(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider,
      Provider<AddressRepository> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public UpdateUserAddressUseCase get() {
    return provideInstance(firstProvider, secondProvider, thirdProvider);
  }

  public static ProfileRepositoryUseCaseFactory create(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider,
      Provider<AddressRepository> thirdProvider) {
    return new ProfileRepositoryUseCaseFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static UpdateUserAddressUseCase provideInstance(
      Provider<UserAccountRepository> firstProvider,
      Provider<UserPreferences> secondProvider,
      Provider<AddressRepository> thirdProvider) {
    // Providers are read first, second, third by left-to-right argument evaluation; if one throws,
    // the later ones are not called and nothing is built.
    UpdateUserAddressUseCase result =
        new UpdateUserAddressUseCase(
            firstProvider.get(),
            secondProvider.get(),
            thirdProvider.get());
    return result;
  }
}
