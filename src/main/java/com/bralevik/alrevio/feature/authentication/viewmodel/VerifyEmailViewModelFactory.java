package com.bralevik.alrevio.feature.authentication.viewmodel;

import com.bralevik.alrevio.account.usecase.EndSessionUseCase;
import com.alrevio.lib.domain.repository.ClockSource;

import e.a.e_2;

import g.a.a;

public final class VerifyEmailViewModelFactory implements e_2<VerifyEmailViewModel> {
  private final a<EndSessionUseCase> dataSourceProvider;

  private final a<ClockSource> userRepositoryProvider;

  public VerifyEmailViewModelFactory(a<EndSessionUseCase> dataSourceProvider,
      a<ClockSource> userRepositoryProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public VerifyEmailViewModel get() {
    return newInstance(dataSourceProvider, userRepositoryProvider);
  }

  public static VerifyEmailViewModelFactory create(a<EndSessionUseCase> dataSourceProvider,
      a<ClockSource> userRepositoryProvider) {
    return new VerifyEmailViewModelFactory(dataSourceProvider, userRepositoryProvider);
  }

  public static VerifyEmailViewModel newInstance(a<EndSessionUseCase> dataSourceProvider,
      a<ClockSource> userRepositoryProvider) {
    return new VerifyEmailViewModel(dataSourceProvider.get(), userRepositoryProvider.get());
  }
}
