/*
 * Wires SignOutUseCase for dependency injection from four providers: account repository, user
 * preferences, report repository and session manager. The constructor and create() only store the
 * providers, and nothing is resolved until get(). get() delegates to newInstance, so injected and
 * hand-written construction follow one path.
 */
package com.bralevik.alrevio.account.usecase;

import com.alrevio.lib.domain.repository.ReportRepository;
import com.alrevio.lib.domain.repository.SessionManager;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportUseCaseFactory implements Factory<SignOutUseCase> {
    private final Provider<UserAccountRepository> accountRepositoryProvider;
    private final Provider<UserPreferences> userPreferencesProvider;
    private final Provider<ReportRepository> reportRepositoryProvider;
    /**
     * The four provider fields are final and set once in the constructor; a null provider is not
     * rejected here and fails only when get() first dereferences it.
     */
    private final Provider<SessionManager> sessionManagerProvider;

    public ReportUseCaseFactory(Provider<UserAccountRepository> accountRepositoryProvider, Provider<UserPreferences> userPreferencesProvider, Provider<ReportRepository> reportRepositoryProvider, Provider<SessionManager> sessionManagerProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.userPreferencesProvider = userPreferencesProvider;
        this.reportRepositoryProvider = reportRepositoryProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static ReportUseCaseFactory create(Provider<UserAccountRepository> accountRepositoryProvider, Provider<UserPreferences> userPreferencesProvider, Provider<ReportRepository> reportRepositoryProvider, Provider<SessionManager> sessionManagerProvider) {
        return new ReportUseCaseFactory(accountRepositoryProvider, userPreferencesProvider, reportRepositoryProvider, sessionManagerProvider);
    }

    /**
     * Resolves each provider once per call, left to right, and passes the results positionally;
     * this order must match the SignOutUseCase constructor's parameter order.
     */
    public static SignOutUseCase newInstance(Provider<UserAccountRepository> accountRepositoryProvider, Provider<UserPreferences> userPreferencesProvider, Provider<ReportRepository> reportRepositoryProvider, Provider<SessionManager> sessionManagerProvider) {
        return new SignOutUseCase(accountRepositoryProvider.get(), userPreferencesProvider.get(), reportRepositoryProvider.get(), sessionManagerProvider.get());
    }

    @Override
    public SignOutUseCase get() {
        return newInstance(accountRepositoryProvider, userPreferencesProvider, reportRepositoryProvider, sessionManagerProvider);
    }
}
