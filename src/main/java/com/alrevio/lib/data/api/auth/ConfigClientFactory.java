package com.alrevio.lib.data.api.auth;

import com.alrevio.lib.domain.repository.UserPreferences;

public final class ConfigClientFactory implements e.a.e_2<UserTokenInterceptor> {
    private final g.a.a<UserPreferences> sessionRepositoryProvider;

    public ConfigClientFactory(g.a.a<UserPreferences> sessionRepositoryProvider) {
        this.sessionRepositoryProvider = sessionRepositoryProvider;
    }

    public static ConfigClientFactory create(g.a.a<UserPreferences> sessionRepositoryProvider) {
        return new ConfigClientFactory(sessionRepositoryProvider);
    }

    /**
     * Unlike the authenticator factory, get() is called at once, so the UserPreferences is
     * resolved when the interceptor is built.
     */
    public static UserTokenInterceptor newInstance(g.a.a<UserPreferences> sessionRepositoryProvider) {
        return new UserTokenInterceptor(sessionRepositoryProvider.get());
    }

    @Override
    public UserTokenInterceptor get() {
        // No caching: every call builds a fresh interceptor.
        return newInstance(sessionRepositoryProvider);
    }
}
