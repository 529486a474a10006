/*
 * Constructs SummaryViewModel instances for Dagger from five providers: AuthorityRepository,
 * ReportRepository, ReportStatusUpdater, AppConfigProvider and UserPreferences. The constructor
 * and create only store the providers. get passes them to newInstance, which resolves all five at
 * once and hands the results to the view model constructor. Each call to get therefore builds a
 * fresh view model, and the provider fields are fixed once the factory is built.
 */
package com.bralevik.alrevio.feature.summary.presentation;

import com.bralevik.alrevio.di.close.factories.ReportStatusUpdater;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.AuthorityRepository;
import com.alrevio.lib.domain.repository.ReportRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class SummaryViewModelFactory implements Factory<SummaryViewModel> {

    /**
     * reportProvider holds the AuthorityRepository provider, userProvider the ReportRepository one
     * and settingsProvider the ReportStatusUpdater one; positions and declared types, not names,
     * decide what goes where.
     */
    private final Provider<AuthorityRepository> reportProvider;
    private final Provider<ReportRepository> userProvider;
    private final Provider<ReportStatusUpdater> settingsProvider;
    private final Provider<AppConfigProvider> configProvider;
    private final Provider<UserPreferences> sessionProvider;

    public SummaryViewModelFactory(Provider<AuthorityRepository> readReportUseCaseProvider,
                                   Provider<ReportRepository> userAccountRepositoryProvider,
                                   Provider<ReportStatusUpdater> acceptAuthorityStatusUseCaseProvider,
                                   Provider<AppConfigProvider> configRepositoryProvider,
                                   Provider<UserPreferences> sessionProvider) {

        // The constructor's parameter names differ from the fields; each parameter is stored in
        // the field at the same position.
        this.reportProvider = readReportUseCaseProvider;
        this.userProvider = userAccountRepositoryProvider;
        this.settingsProvider = acceptAuthorityStatusUseCaseProvider;
        this.configProvider = configRepositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    public static SummaryViewModelFactory create(Provider<AuthorityRepository> reportProvider,
                                                 Provider<ReportRepository> userProvider,
                                                 Provider<ReportStatusUpdater> settingsProvider,
                                                 Provider<AppConfigProvider> configProvider,
                                                 Provider<UserPreferences> sessionProvider) {

        return new SummaryViewModelFactory(reportProvider, userProvider, settingsProvider, configProvider, sessionProvider);
    }

    public static SummaryViewModel newInstance(Provider<AuthorityRepository> reportProvider,
                                               Provider<ReportRepository> userProvider,
                                               Provider<ReportStatusUpdater> settingsProvider,
                                               Provider<AppConfigProvider> configProvider,
                                               Provider<UserPreferences> sessionProvider) {

        // Providers are resolved left to right in the order AuthorityRepository, ReportRepository,
        // ReportStatusUpdater, AppConfigProvider, UserPreferences, which must match the
        // SummaryViewModel constructor's parameter order.
        return new SummaryViewModel(reportProvider.get(), userProvider.get(), settingsProvider.get(), configProvider.get(), sessionProvider.get());
    }

    @Override
    public SummaryViewModel get() {
        return newInstance(reportProvider, userProvider, settingsProvider, configProvider, sessionProvider);
    }
}
