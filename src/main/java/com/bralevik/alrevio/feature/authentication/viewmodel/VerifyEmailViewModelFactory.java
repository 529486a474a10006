/*
 * Builds a VerifyEmailViewModel from a ValidateSignInLinkUseCase and a ClockSource, each held as a
 * Provider so the objects are looked up lazily. The constructor and create only store the
 * providers, and get delegates to newInstance.
 */
package com.bralevik.alrevio.feature.authentication.viewmodel;

import com.bralevik.alrevio.account.usecase.ValidateSignInLinkUseCase;
import com.alrevio.lib.domain.repository.ClockSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyEmailViewModelFactory implements Factory<VerifyEmailViewModel> {
  private final Provider<ValidateSignInLinkUseCase> dataSourceProvider;

  private final Provider<ClockSource> userRepositoryProvider;

  public VerifyEmailViewModelFactory(Provider<ValidateSignInLinkUseCase> dataSourceProvider,
      Provider<ClockSource> userRepositoryProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public VerifyEmailViewModel get() {
    return newInstance(dataSourceProvider, userRepositoryProvider);
  }

  public static VerifyEmailViewModelFactory create(Provider<ValidateSignInLinkUseCase> dataSourceProvider,
      Provider<ClockSource> userRepositoryProvider) {
    return new VerifyEmailViewModelFactory(dataSourceProvider, userRepositoryProvider);
  }

  public static VerifyEmailViewModel newInstance(Provider<ValidateSignInLinkUseCase> dataSourceProvider,
      Provider<ClockSource> userRepositoryProvider) {
    // Each call resolves both providers afresh and constructs a new view model, so repeated get
    // calls never return the same instance; an exception from either provider propagates out of
    // get.
    return new VerifyEmailViewModel(dataSourceProvider.get(), userRepositoryProvider.get());
  }
}
