/*
 * Builds an IncidentTypesViewModel for Dagger by pulling an AuthorityRepository from the stored
 * Provider each time get runs, so each call yields a new view model.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation;

import com.alrevio.lib.domain.repository.AuthorityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class IncidentTypesPresenterFactory implements Factory<IncidentTypesViewModel> {
    private final Provider<AuthorityRepository> provider;

    public IncidentTypesPresenterFactory(Provider<AuthorityRepository> provider) {
        this.provider = provider;
    }

    public static IncidentTypesPresenterFactory create(Provider<AuthorityRepository> provider) {
        return new IncidentTypesPresenterFactory(provider);
    }

    /**
     * Calls provider.get() once per invocation; whether that returns a shared or a fresh
     * repository depends on the Provider passed in.
     */
    public static IncidentTypesViewModel newInstance(Provider<AuthorityRepository> provider) {
        return new IncidentTypesViewModel(provider.get());
    }

    @Override
    public IncidentTypesViewModel get() {
        return newInstance(provider);
    }
}
