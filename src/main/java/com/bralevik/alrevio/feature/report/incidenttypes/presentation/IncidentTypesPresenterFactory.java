package com.bralevik.alrevio.feature.report.incidenttypes.presentation;

import com.alrevio.lib.domain.repository.AuthorityRepository;

import e.a.e_2;

import g.a.a;

/**
 * Builds a fresh IncidentTypesViewModel on every get(); nothing is cached in this factory.
 */
@SuppressWarnings("unused")
public final class IncidentTypesPresenterFactory implements e_2<IncidentTypesViewModel> {
    private final a<AuthorityRepository> provider;

    public IncidentTypesPresenterFactory(a<AuthorityRepository> provider) {
        this.provider = provider;
    }

    public static IncidentTypesPresenterFactory create(a<AuthorityRepository> provider) {
        return new IncidentTypesPresenterFactory(provider);
    }

    /**
     * provider.get() runs once per call, when the view model is built, not when the factory is
     * created.
     */
    public static IncidentTypesViewModel newInstance(a<AuthorityRepository> provider) {
        return new IncidentTypesViewModel(provider.get());
    }

    @Override
    public IncidentTypesViewModel get() {
        return newInstance(provider);
    }
}
