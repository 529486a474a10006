package com.alrevio.lib.data.api.auth;

/**
 * Builds TokenAuthenticator instances; the AccessTokenProvider holder is stored here and is never
 * resolved by this class.
 */
public final class ApiClientFactory implements e.a.e_2<TokenAuthenticator> {
    private final g.a.a<AccessTokenProvider> apiServiceProvider;

    public ApiClientFactory(g.a.a<AccessTokenProvider> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    public static ApiClientFactory create(g.a.a<AccessTokenProvider> apiServiceProvider) {
        return new ApiClientFactory(apiServiceProvider);
    }

    // The provider itself is handed over so the authenticator can resolve it lazily
    public static TokenAuthenticator newInstance(g.a.a<AccessTokenProvider> apiServiceProvider) {
        return new TokenAuthenticator(apiServiceProvider);
    }

    @Override
    public TokenAuthenticator get() {
        // Each call returns a new authenticator that shares the same holder.
        return newInstance(apiServiceProvider);
    }
}
