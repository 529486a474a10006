/*
 * Produces AuthorityDetailsViewModel instances from one AuthorityRepository provider. The provider
 * stays unresolved until get, which passes through newInstance and yields a new view model per
 * call.
 */
package com.bralevik.alrevio.feature.authoritydetails.presentation;

import com.alrevio.lib.domain.repository.AuthorityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorityDetailsViewModelFactory implements Factory<AuthorityDetailsViewModel> {
  private final Provider<AuthorityRepository> repositoryProvider;

  public AuthorityDetailsViewModelFactory(Provider<AuthorityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthorityDetailsViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static AuthorityDetailsViewModelFactory create(
      Provider<AuthorityRepository> repositoryProvider) {
    return new AuthorityDetailsViewModelFactory(repositoryProvider);
  }

  public static AuthorityDetailsViewModel newInstance(Provider<AuthorityRepository> repositoryProvider) {
    // The repository is fetched here, when the view model is built, not when the factory is
    // created.
    return new AuthorityDetailsViewModel(repositoryProvider.get());
  }
}
