/*
 * Builds an AccountViewModel from an EmailAuthUseCase and a ClockSource, each reached through a
 * Provider held by the factory. create only wraps the providers. Nothing is resolved until get,
 * which builds a fresh view model on every call.
 */
package com.bralevik.alrevio.feature.authentication.viewmodel;

import com.bralevik.alrevio.account.usecase.EmailAuthUseCase;
import com.alrevio.lib.domain.repository.ClockSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModelFactory implements Factory<AccountViewModel> {
  private final Provider<EmailAuthUseCase> dataSourceProvider;

  private final Provider<ClockSource> userRepositoryProvider;

  public AccountViewModelFactory(Provider<EmailAuthUseCase> dataSourceProvider,
      Provider<ClockSource> userRepositoryProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AccountViewModel get() {
    return newInstance(dataSourceProvider, userRepositoryProvider);
  }

  public static AccountViewModelFactory create(Provider<EmailAuthUseCase> dataSourceProvider,
      Provider<ClockSource> userRepositoryProvider) {
    return new AccountViewModelFactory(dataSourceProvider, userRepositoryProvider);
  }

  public static AccountViewModel newInstance(Provider<EmailAuthUseCase> dataSourceProvider,
      Provider<ClockSource> userRepositoryProvider) {
    // Arguments are evaluated left to right, so the use case provider is asked before the clock
    // provider; whether either returns a shared or a new object is up to that provider.
    return new AccountViewModel(dataSourceProvider.get(), userRepositoryProvider.get());
  }
}
