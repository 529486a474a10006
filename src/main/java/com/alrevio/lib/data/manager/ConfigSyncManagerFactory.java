/*
 * Builds CachedAuthorityRepository objects for dependency injection from three Providers:
 * AuthorityApi, AuthorityMemberApi and ConfigStore. create and the constructor only store the
 * Providers, and nothing is resolved until get delegates to newInstance. newInstance calls each
 * Provider once, in that order, and passes the three results to a new repository, so every get
 * yields a fresh instance.
 */
package com.alrevio.lib.data.manager;

import com.alrevio.lib.data.api.authority.AuthorityApi;
import com.alrevio.lib.data.api.authority.AuthorityMemberApi;

import app.di.factory.ConfigStore;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides instances of {@link CachedAuthorityRepository}
 * by injecting its dependencies into its constructor.
 */
public final class ConfigSyncManagerFactory implements Factory<CachedAuthorityRepository> {
    private final Provider<AuthorityApi> configApiProvider;
    private final Provider<AuthorityMemberApi> configCacheProvider;
    /**
     * Supplies the ConfigStore, the third argument to the repository's constructor.
     */
    private final Provider<ConfigStore> httpClientProvider;

    public ConfigSyncManagerFactory(Provider<AuthorityApi> configApiProvider,
                                    Provider<AuthorityMemberApi> configCacheProvider,
                                    Provider<ConfigStore> httpClientProvider) {
        this.configApiProvider = configApiProvider;
        this.configCacheProvider = configCacheProvider;
        this.httpClientProvider = httpClientProvider;
    }

    public static ConfigSyncManagerFactory create(Provider<AuthorityApi> configApiProvider,
                                                  Provider<AuthorityMemberApi> configCacheProvider,
                                                  Provider<ConfigStore> httpClientProvider) {
        return new ConfigSyncManagerFactory(configApiProvider, configCacheProvider, httpClientProvider);
    }

    public static CachedAuthorityRepository newInstance(Provider<AuthorityApi> configApiProvider,
                                                        Provider<AuthorityMemberApi> configCacheProvider,
                                                        Provider<ConfigStore> httpClientProvider) {
        // Arguments follow the field order exactly. Java evaluates them left to right, so the
        // AuthorityApi Provider is always called first, and if it throws, the other two are never
        // called.
        return new CachedAuthorityRepository(configApiProvider.get(), configCacheProvider.get(), httpClientProvider.get());
    }

    @Override
    public CachedAuthorityRepository get() {
        return newInstance(configApiProvider, configCacheProvider, httpClientProvider);
    }
}
