/*
 * Builds TokenAuthenticator objects for dependency injection. create wraps a Provider of
 * AccessTokenProvider, and every get call passes that same Provider, unresolved, into a new
 * TokenAuthenticator.
 */
package com.alrevio.lib.data.api.auth;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiClientFactory implements Factory<TokenAuthenticator> {
    /**
     * Kept as a Provider and never resolved in this class; get hands it on as is.
     */
    private final Provider<AccessTokenProvider> apiServiceProvider;

    public ApiClientFactory(Provider<AccessTokenProvider> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    public static ApiClientFactory create(Provider<AccessTokenProvider> apiServiceProvider) {
        return new ApiClientFactory(apiServiceProvider);
    }

    // The provider itself is handed over so the authenticator can resolve it lazily
    public static TokenAuthenticator newInstance(Provider<AccessTokenProvider> apiServiceProvider) {
        return new TokenAuthenticator(apiServiceProvider);
    }

    @Override
    public TokenAuthenticator get() {
        return newInstance(apiServiceProvider);
    }
}
