package com.bralevik.alrevio.feature.authoritydetails.presentation;

import com.alrevio.lib.domain.repository.AuthorityRepository;

import e.a.e_2;

import g.a.a;

public final class AuthorityDetailsViewModelFactory implements e_2<AuthorityDetailsViewModel> {
  private final a<AuthorityRepository> repositoryProvider;

  public AuthorityDetailsViewModelFactory(a<AuthorityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthorityDetailsViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static AuthorityDetailsViewModelFactory create(
      a<AuthorityRepository> repositoryProvider) {
    return new AuthorityDetailsViewModelFactory(repositoryProvider);
  }

  public static AuthorityDetailsViewModel newInstance(a<AuthorityRepository> repositoryProvider) {
    return new AuthorityDetailsViewModel(repositoryProvider.get());
  }
}
