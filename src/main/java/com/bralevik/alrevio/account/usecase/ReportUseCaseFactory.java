package com.bralevik.alrevio.account.usecase;

import com.alrevio.lib.domain.repository.ReportRepository;
import com.alrevio.lib.domain.repository.SessionManager;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import e.a.e_2;

import g.a.a;

/**
 * Produces SignOutUseCase from four dependencies. Each get() constructs a new instance, as this
 * class caches nothing.
 */
public final class ReportUseCaseFactory implements e_2<SignOutUseCase> {
    private final a<UserAccountRepository> accountRepositoryProvider;
    private final a<UserPreferences> userPreferencesProvider;
    private final a<ReportRepository> reportRepositoryProvider;
    private final a<SessionManager> sessionManagerProvider;

    /**
     * Providers are only stored here. None is called until newInstance, so a null one fails there
     * with NullPointerException.
     */
    public ReportUseCaseFactory(a<UserAccountRepository> accountRepositoryProvider, a<UserPreferences> userPreferencesProvider, a<ReportRepository> reportRepositoryProvider, a<SessionManager> sessionManagerProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.userPreferencesProvider = userPreferencesProvider;
        this.reportRepositoryProvider = reportRepositoryProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static ReportUseCaseFactory create(a<UserAccountRepository> accountRepositoryProvider, a<UserPreferences> userPreferencesProvider, a<ReportRepository> reportRepositoryProvider, a<SessionManager> sessionManagerProvider) {
        return new ReportUseCaseFactory(accountRepositoryProvider, userPreferencesProvider, reportRepositoryProvider, sessionManagerProvider);
    }

    public static SignOutUseCase newInstance(a<UserAccountRepository> accountRepositoryProvider, a<UserPreferences> userPreferencesProvider, a<ReportRepository> reportRepositoryProvider, a<SessionManager> sessionManagerProvider) {
        // Arguments are resolved left to right and passed as account, preferences, report,
        // session. Keep this order matched to SignOutUseCase's constructor.
        return new SignOutUseCase(accountRepositoryProvider.get(), userPreferencesProvider.get(), reportRepositoryProvider.get(), sessionManagerProvider.get());
    }

    @Override
    public SignOutUseCase get() {
        return newInstance(accountRepositoryProvider, userPreferencesProvider, reportRepositoryProvider, sessionManagerProvider);
    }
}
