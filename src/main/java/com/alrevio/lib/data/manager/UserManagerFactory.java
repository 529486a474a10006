package com.alrevio.lib.data.manager;

import com.alrevio.lib.data.api.account.AccountApi;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.ClockSource;
import com.alrevio.lib.domain.repository.SessionManager;
import com.alrevio.lib.domain.repository.UserPreferences;

/**
 * Builds AccountRepositoryImpl. profileRepositoryProvider holds a ClockSource and
 * preferenceStoreProvider holds a SessionManager, so the types, not the names, say what goes
 * where.
 */
public final class UserManagerFactory implements e.a.e_2<AccountRepositoryImpl> {
    private final g.a.a<AccountApi> userApiProvider;
    private final g.a.a<UserPreferences> sessionRepositoryProvider;
    private final g.a.a<ClockSource> profileRepositoryProvider;
    private final g.a.a<AppConfigProvider> configRepositoryProvider;
    private final g.a.a<SessionManager> preferenceStoreProvider;

    public UserManagerFactory(g.a.a<AccountApi> userApiProvider,
                              g.a.a<UserPreferences> sessionRepositoryProvider,
                              g.a.a<ClockSource> profileRepositoryProvider,
                              g.a.a<AppConfigProvider> configRepositoryProvider,
                              g.a.a<SessionManager> preferenceStoreProvider) {
        this.userApiProvider = userApiProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    public static UserManagerFactory create(g.a.a<AccountApi> userApiProvider,
                                            g.a.a<UserPreferences> sessionRepositoryProvider,
                                            g.a.a<ClockSource> profileRepositoryProvider,
                                            g.a.a<AppConfigProvider> configRepositoryProvider,
                                            g.a.a<SessionManager> preferenceStoreProvider) {
        return new UserManagerFactory(userApiProvider, sessionRepositoryProvider, profileRepositoryProvider, configRepositoryProvider, preferenceStoreProvider);
    }

    public static AccountRepositoryImpl newInstance(g.a.a<AccountApi> userApiProvider,
                                                    g.a.a<UserPreferences> sessionRepositoryProvider,
                                                    g.a.a<ClockSource> profileRepositoryProvider,
                                                    g.a.a<AppConfigProvider> configRepositoryProvider,
                                                    g.a.a<SessionManager> preferenceStoreProvider) {
        // Five get() calls run per build, left to right: account API, preferences, clock, config,
        // session manager, matching the constructor's parameter order.
        return new AccountRepositoryImpl(userApiProvider.get(), sessionRepositoryProvider.get(), profileRepositoryProvider.get(), configRepositoryProvider.get(), preferenceStoreProvider.get());
    }

    @Override
    public AccountRepositoryImpl get() {
        // Nothing is cached; each call returns a distinct repository.
        return newInstance(userApiProvider, sessionRepositoryProvider, profileRepositoryProvider, configRepositoryProvider, preferenceStoreProvider);
    }
}
