package com.bralevik.alrevio.feature.report.send.presentation;

import com.bralevik.alrevio.util.NetworkCountryProvider;

import com.alrevio.lib.domain.repository.UserPreferences;

import e.a.e_2;

import g.a.a;

/**
 * Both providers are read on each get(), so every ReportSendViewModel gets whatever they return at
 * that moment.
 */
@SuppressWarnings("unused")
public final class SendPresenterFactory implements e_2<ReportSendViewModel> {

    private final a<UserPreferences> sessionProvider;
    private final a<NetworkCountryProvider> repositoryProvider;

    public SendPresenterFactory(a<UserPreferences> sessionProvider, a<NetworkCountryProvider> repositoryProvider) {
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static SendPresenterFactory create(a<UserPreferences> sessionProvider, a<NetworkCountryProvider> repositoryProvider) {
        return new SendPresenterFactory(sessionProvider, repositoryProvider);
    }

    /**
     * Preferences come first and the country provider second, matching the ReportSendViewModel
     * constructor.
     */
    public static ReportSendViewModel newInstance(a<UserPreferences> sessionProvider, a<NetworkCountryProvider> repositoryProvider) {
        return new ReportSendViewModel(sessionProvider.get(), repositoryProvider.get());
    }

    @Override
    public ReportSendViewModel get() {
        return newInstance(sessionProvider, repositoryProvider);
    }
}
