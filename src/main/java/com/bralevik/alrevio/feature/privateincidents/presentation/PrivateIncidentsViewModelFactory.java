package com.bralevik.alrevio.feature.privateincidents.presentation;

import com.alrevio.lib.domain.repository.AuthorityRepository;
import com.alrevio.lib.domain.repository.IncidentCache;

import e.a.e_2;

import g.a.a;

/**
 * Each get() builds a new AuthorityViewModel, so nothing is shared between calls.
 */
public final class PrivateIncidentsViewModelFactory implements e_2<AuthorityViewModel> {
  private final a<AuthorityRepository> useCaseProvider;

  private final a<IncidentCache> repositoryProvider;

  public PrivateIncidentsViewModelFactory(
      a<AuthorityRepository> useCaseProvider, a<IncidentCache> repositoryProvider) {
    this.useCaseProvider = useCaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static PrivateIncidentsViewModelFactory create(
      a<AuthorityRepository> useCaseProvider, a<IncidentCache> repositoryProvider) {
    return new PrivateIncidentsViewModelFactory(useCaseProvider, repositoryProvider);
  }

  public static AuthorityViewModel newInstance(
      a<AuthorityRepository> useCaseProvider, a<IncidentCache> repositoryProvider) {
    // Both dependencies are fetched at build time, not when the factory is made, and in argument
    // order. If either get() throws, no view model is created.
    return new AuthorityViewModel(useCaseProvider.get(), repositoryProvider.get());
  }

  @Override
  public AuthorityViewModel get() {
    return newInstance(useCaseProvider, repositoryProvider);
  }
}
