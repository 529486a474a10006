/*
 * Builds AccountViewModel instances from three Providers held since construction. get delegates to
 * the static newInstance, which pulls one value from each provider and passes them to the
 * AccountViewModel constructor in this order: the FetchUserAccountUseCase, the UserPreferences,
 * then the SignOutUseCase. Each get call constructs a new view model, and whether its dependencies
 * are shared depends on what the providers return. create is a static alternative to the
 * constructor and fetches nothing.
 */
package com.bralevik.alrevio.feature.home.account.presentation;

import com.bralevik.alrevio.account.usecase.SignOutUseCase;
import com.bralevik.alrevio.di.draft.factories.FetchUserAccountUseCase;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  /**
   * Supplies the FetchUserAccountUseCase passed as the first constructor argument.
   */
  private final Provider<FetchUserAccountUseCase> localSourceProvider;

  private final Provider<UserPreferences> userRepositoryProvider;

  private final Provider<SignOutUseCase> settingsProvider;

  public AccountViewModel_Factory(Provider<FetchUserAccountUseCase> localSourceProvider,
      Provider<UserPreferences> userRepositoryProvider,
      Provider<SignOutUseCase> settingsProvider) {
    this.localSourceProvider = localSourceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AccountViewModel get() {
    return newInstance(localSourceProvider, userRepositoryProvider, settingsProvider);
  }

  public static AccountViewModel_Factory create(
      Provider<FetchUserAccountUseCase> localSourceProvider,
      Provider<UserPreferences> userRepositoryProvider,
      Provider<SignOutUseCase> settingsProvider) {
    return new AccountViewModel_Factory(localSourceProvider, userRepositoryProvider, settingsProvider);
  }

  public static AccountViewModel newInstance(Provider<FetchUserAccountUseCase> localSourceProvider,
      Provider<UserPreferences> userRepositoryProvider, Provider<SignOutUseCase> settingsProvider) {
    return new AccountViewModel(localSourceProvider.get(), userRepositoryProvider.get(), settingsProvider.get());
  }
}
