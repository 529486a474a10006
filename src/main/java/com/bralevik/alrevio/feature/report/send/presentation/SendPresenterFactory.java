/*
 * Creates ReportSendViewModel instances for Dagger from two providers, one for UserPreferences and
 * one for NetworkCountryProvider. get forwards both to newInstance, which resolves each provider
 * and passes the results to the view model constructor.
 */
package com.bralevik.alrevio.feature.report.send.presentation;

import com.bralevik.alrevio.util.NetworkCountryProvider;

import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class SendPresenterFactory implements Factory<ReportSendViewModel> {

    private final Provider<UserPreferences> sessionProvider;
    private final Provider<NetworkCountryProvider> repositoryProvider;

    public SendPresenterFactory(Provider<UserPreferences> sessionProvider, Provider<NetworkCountryProvider> repositoryProvider) {
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static SendPresenterFactory create(Provider<UserPreferences> sessionProvider, Provider<NetworkCountryProvider> repositoryProvider) {
        return new SendPresenterFactory(sessionProvider, repositoryProvider);
    }

    public static ReportSendViewModel newInstance(Provider<UserPreferences> sessionProvider, Provider<NetworkCountryProvider> repositoryProvider) {
        // Argument order matters: the UserPreferences value goes first and the
        // NetworkCountryProvider second, matching the ReportSendViewModel constructor, and
        // sessionProvider is resolved before repositoryProvider.
        return new ReportSendViewModel(sessionProvider.get(), repositoryProvider.get());
    }

    @Override
    public ReportSendViewModel get() {
        return newInstance(sessionProvider, repositoryProvider);
    }
}
