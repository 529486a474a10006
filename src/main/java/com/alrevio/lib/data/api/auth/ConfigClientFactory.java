/*
 * Builds UserTokenInterceptor objects for dependency injection from a Provider of UserPreferences.
 * Each get call resolves that Provider once and passes the result to a new interceptor.
 */
package com.alrevio.lib.data.api.auth;

import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigClientFactory implements Factory<UserTokenInterceptor> {
    private final Provider<UserPreferences> sessionRepositoryProvider;

    public ConfigClientFactory(Provider<UserPreferences> sessionRepositoryProvider) {
        this.sessionRepositoryProvider = sessionRepositoryProvider;
    }

    public static ConfigClientFactory create(Provider<UserPreferences> sessionRepositoryProvider) {
        return new ConfigClientFactory(sessionRepositoryProvider);
    }

    public static UserTokenInterceptor newInstance(Provider<UserPreferences> sessionRepositoryProvider) {
        // The UserPreferences is resolved here, when the interceptor is built, rather than handed
        // over as a Provider.
        return new UserTokenInterceptor(sessionRepositoryProvider.get());
    }

    @Override
    public UserTokenInterceptor get() {
        return newInstance(sessionRepositoryProvider);
    }
}
