package com.bralevik.alrevio.feature.authentication.viewmodel;

import com.bralevik.alrevio.account.usecase.EmailAuthUseCase;
import com.alrevio.lib.domain.repository.ClockSource;

import e.a.e_2;

import g.a.a;

public final class AccountViewModelFactory implements e_2<AccountViewModel> {
  private final a<EmailAuthUseCase> dataSourceProvider;

  private final a<ClockSource> userRepositoryProvider;

  public AccountViewModelFactory(a<EmailAuthUseCase> dataSourceProvider,
      a<ClockSource> userRepositoryProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AccountViewModel get() {
    return newInstance(dataSourceProvider, userRepositoryProvider);
  }

  public static AccountViewModelFactory create(a<EmailAuthUseCase> dataSourceProvider,
      a<ClockSource> userRepositoryProvider) {
    return new AccountViewModelFactory(dataSourceProvider, userRepositoryProvider);
  }

  public static AccountViewModel newInstance(a<EmailAuthUseCase> dataSourceProvider,
      a<ClockSource> userRepositoryProvider) {
    return new AccountViewModel(dataSourceProvider.get(), userRepositoryProvider.get());
  }
}
