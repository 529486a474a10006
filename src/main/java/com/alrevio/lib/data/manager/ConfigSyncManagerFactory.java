package com.alrevio.lib.data.manager;

import com.alrevio.lib.data.api.authority.AuthorityApi;
import com.alrevio.lib.data.api.authority.AuthorityMemberApi;

import app.di.factory.ConfigStore;

/**
 * Provides instances of {@link CachedAuthorityRepository}
 * by injecting its dependencies into its constructor.
 */
public final class ConfigSyncManagerFactory implements e.a.e_2<CachedAuthorityRepository> {
    /**
     * configApiProvider holds AuthorityApi, configCacheProvider holds AuthorityMemberApi and
     * httpClientProvider holds ConfigStore.
     */
    private final g.a.a<AuthorityApi> configApiProvider;
    private final g.a.a<AuthorityMemberApi> configCacheProvider;
    private final g.a.a<ConfigStore> httpClientProvider;

    public ConfigSyncManagerFactory(g.a.a<AuthorityApi> configApiProvider,
                                    g.a.a<AuthorityMemberApi> configCacheProvider,
                                    g.a.a<ConfigStore> httpClientProvider) {
        this.configApiProvider = configApiProvider;
        this.configCacheProvider = configCacheProvider;
        this.httpClientProvider = httpClientProvider;
    }

    public static ConfigSyncManagerFactory create(g.a.a<AuthorityApi> configApiProvider,
                                                  g.a.a<AuthorityMemberApi> configCacheProvider,
                                                  g.a.a<ConfigStore> httpClientProvider) {
        return new ConfigSyncManagerFactory(configApiProvider, configCacheProvider, httpClientProvider);
    }

    public static CachedAuthorityRepository newInstance(g.a.a<AuthorityApi> configApiProvider,
                                                        g.a.a<AuthorityMemberApi> configCacheProvider,
                                                        g.a.a<ConfigStore> httpClientProvider) {
        // The holders are resolved left to right on every call (authority API, member API, then
        // config store), in the repository's constructor order.
        return new CachedAuthorityRepository(configApiProvider.get(), configCacheProvider.get(), httpClientProvider.get());
    }

    @Override
    public CachedAuthorityRepository get() {
        // Each call returns a fresh repository.
        return newInstance(configApiProvider, configCacheProvider, httpClientProvider);
    }
}
