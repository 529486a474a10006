/*
 * Builds AccountRepositoryImpl objects for dependency injection from five Providers: AccountApi,
 * UserPreferences, ClockSource, AppConfigProvider and SessionManager. create and the constructor
 * store them unresolved. get forwards them to newInstance, which resolves each once, left to
 * right, and passes them by position to a new repository. Parameter, field and constructor order
 * match throughout, so a new dependency must be added at the same position in each list.
 */
package com.alrevio.lib.data.manager;

import com.alrevio.lib.data.api.account.AccountApi;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.ClockSource;
import com.alrevio.lib.domain.repository.SessionManager;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserManagerFactory implements Factory<AccountRepositoryImpl> {
    /**
     * Supplies the AccountApi, the first constructor argument.
     */
    private final Provider<AccountApi> userApiProvider;
    private final Provider<UserPreferences> sessionRepositoryProvider;
    /**
     * Supplies the ClockSource, the third constructor argument.
     */
    private final Provider<ClockSource> profileRepositoryProvider;
    /**
     * Supplies the AppConfigProvider, which is passed fourth.
     */
    private final Provider<AppConfigProvider> configRepositoryProvider;
    /**
     * Supplies the SessionManager, which is passed last.
     */
    private final Provider<SessionManager> preferenceStoreProvider;

    public UserManagerFactory(Provider<AccountApi> userApiProvider,
                              Provider<UserPreferences> sessionRepositoryProvider,
                              Provider<ClockSource> profileRepositoryProvider,
                              Provider<AppConfigProvider> configRepositoryProvider,
                              Provider<SessionManager> preferenceStoreProvider) {
        this.userApiProvider = userApiProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    public static UserManagerFactory create(Provider<AccountApi> userApiProvider,
                                            Provider<UserPreferences> sessionRepositoryProvider,
                                            Provider<ClockSource> profileRepositoryProvider,
                                            Provider<AppConfigProvider> configRepositoryProvider,
                                            Provider<SessionManager> preferenceStoreProvider) {
        // Only stores the Providers; no dependency is created until get runs.
        return new UserManagerFactory(userApiProvider, sessionRepositoryProvider, profileRepositoryProvider, configRepositoryProvider, preferenceStoreProvider);
    }

    public static AccountRepositoryImpl newInstance(Provider<AccountApi> userApiProvider,
                                                    Provider<UserPreferences> sessionRepositoryProvider,
                                                    Provider<ClockSource> profileRepositoryProvider,
                                                    Provider<AppConfigProvider> configRepositoryProvider,
                                                    Provider<SessionManager> preferenceStoreProvider) {
        // Every call builds a fresh repository and calls all five Providers again. If one of them
        // throws, the later ones are skipped and nothing is returned.
        return new AccountRepositoryImpl(userApiProvider.get(), sessionRepositoryProvider.get(), profileRepositoryProvider.get(), configRepositoryProvider.get(), preferenceStoreProvider.get());
    }

    @Override
    public AccountRepositoryImpl get() {
        return newInstance(userApiProvider, sessionRepositoryProvider, profileRepositoryProvider, configRepositoryProvider, preferenceStoreProvider);
    }
}
