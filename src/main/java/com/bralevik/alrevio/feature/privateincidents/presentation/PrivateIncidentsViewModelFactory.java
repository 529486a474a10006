/*
 * Builds AuthorityViewModel instances through Dagger's Factory interface from two javax.inject
 * providers. The factory only keeps the providers. On each get call it passes them to newInstance,
 * which resolves each provider once and hands the AuthorityRepository and then the IncidentCache
 * to the view model's constructor, in that order.
 */
package com.bralevik.alrevio.feature.privateincidents.presentation;

import com.alrevio.lib.domain.repository.AuthorityRepository;
import com.alrevio.lib.domain.repository.IncidentCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivateIncidentsViewModelFactory implements Factory<AuthorityViewModel> {
  private final Provider<AuthorityRepository> useCaseProvider;

  private final Provider<IncidentCache> repositoryProvider;

  public PrivateIncidentsViewModelFactory(
      Provider<AuthorityRepository> useCaseProvider, Provider<IncidentCache> repositoryProvider) {
    this.useCaseProvider = useCaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static PrivateIncidentsViewModelFactory create(
      Provider<AuthorityRepository> useCaseProvider, Provider<IncidentCache> repositoryProvider) {
    return new PrivateIncidentsViewModelFactory(useCaseProvider, repositoryProvider);
  }

  public static AuthorityViewModel newInstance(
      Provider<AuthorityRepository> useCaseProvider, Provider<IncidentCache> repositoryProvider) {
    // The providers are resolved here, not in the constructor, so every call asks them again.
    // Whether that yields fresh or shared objects depends on how each provider is bound. The
    // AuthorityRepository provider is asked first, so if it throws, the IncidentCache provider is
    // never consulted.
    return new AuthorityViewModel(useCaseProvider.get(), repositoryProvider.get());
  }

  @Override
  public AuthorityViewModel get() {
    return newInstance(useCaseProvider, repositoryProvider);
  }
}
