package com.bralevik.alrevio.feature.summary.presentation;

import com.bralevik.alrevio.di.close.factories.ReportStatusUpdater;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.AuthorityRepository;
import com.alrevio.lib.domain.repository.ReportRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import e.a.e_2;

import g.a.a;

/**
 * Five providers feed SummaryViewModel; each get() fetches all five afresh and builds a new view
 * model.
 */
@SuppressWarnings("unused")
public final class SummaryViewModelFactory implements e_2<SummaryViewModel> {

    /**
     * The field names differ from the constructor parameter names, so the declared types are what
     * fix each slot.
     */
    private final a<AuthorityRepository> reportProvider;
    private final a<ReportRepository> userProvider;
    private final a<ReportStatusUpdater> settingsProvider;
    private final a<AppConfigProvider> configProvider;
    private final a<UserPreferences> sessionProvider;

    public SummaryViewModelFactory(a<AuthorityRepository> readReportUseCaseProvider,
                                   a<ReportRepository> userAccountRepositoryProvider,
                                   a<ReportStatusUpdater> acceptAuthorityStatusUseCaseProvider,
                                   a<AppConfigProvider> configRepositoryProvider,
                                   a<UserPreferences> sessionProvider) {

        this.reportProvider = readReportUseCaseProvider;
        this.userProvider = userAccountRepositoryProvider;
        this.settingsProvider = acceptAuthorityStatusUseCaseProvider;
        this.configProvider = configRepositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * All five parameter types differ, so swapping two arguments fails to compile instead of
     * mixing up dependencies.
     */
    public static SummaryViewModelFactory create(a<AuthorityRepository> reportProvider,
                                                 a<ReportRepository> userProvider,
                                                 a<ReportStatusUpdater> settingsProvider,
                                                 a<AppConfigProvider> configProvider,
                                                 a<UserPreferences> sessionProvider) {

        return new SummaryViewModelFactory(reportProvider, userProvider, settingsProvider, configProvider, sessionProvider);
    }

    /**
     * Arguments are evaluated left to right: the AuthorityRepository is fetched first and
     * UserPreferences last.
     */
    public static SummaryViewModel newInstance(a<AuthorityRepository> reportProvider,
                                               a<ReportRepository> userProvider,
                                               a<ReportStatusUpdater> settingsProvider,
                                               a<AppConfigProvider> configProvider,
                                               a<UserPreferences> sessionProvider) {

        return new SummaryViewModel(reportProvider.get(), userProvider.get(), settingsProvider.get(), configProvider.get(), sessionProvider.get());
    }

    @Override
    public SummaryViewModel get() {
        return newInstance(reportProvider, userProvider, settingsProvider, configProvider, sessionProvider);
    }
}
