/*
 * Constructs FetchBulletinsUseCase objects, the same type that BulletinViewModel_Factory's
 * provider supplies. get hands both stored providers to newInstance, which fetches a
 * UserPreferences and a UserAccountRepository and passes them, in that order, to the use case
 * constructor. Each get yields a new use case instance. The providers are read only when get or
 * newInstance is called, never at construction.
 */
package com.bralevik.alrevio.feature.home.base.presentation;

import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreViewModel_Factory implements Factory<FetchBulletinsUseCase> {
  private final Provider<UserPreferences> userRepositoryProvider;

  private final Provider<UserAccountRepository> contentRepositoryProvider;

  public CoreViewModel_Factory(Provider<UserPreferences> userRepositoryProvider,
      Provider<UserAccountRepository> contentRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public FetchBulletinsUseCase get() {
    return newInstance(userRepositoryProvider, contentRepositoryProvider);
  }

  public static CoreViewModel_Factory create(Provider<UserPreferences> userRepositoryProvider,
      Provider<UserAccountRepository> contentRepositoryProvider) {
    return new CoreViewModel_Factory(userRepositoryProvider, contentRepositoryProvider);
  }

  public static FetchBulletinsUseCase newInstance(
      Provider<UserPreferences> userRepositoryProvider,
      Provider<UserAccountRepository> contentRepositoryProvider) {
    return new FetchBulletinsUseCase(userRepositoryProvider.get(), contentRepositoryProvider.get());
  }
}
