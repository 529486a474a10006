package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.data.api.auth.AccessTokenProvider;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import e.a.e_2;
import e.a.h_2;

import g.a.a;

/**
 * Unlike the ServiceModule factories, this one calls an instance method, so it must hold the
 * NetworkModule it was created with.
 */
@SuppressWarnings("unused")
public final class NetworkDataSourceProvidesFactory implements e_2<AccessTokenProvider> {

    private final NetworkModule module;
    private final a<UserPreferences> sessionProvider;
    private final a<UserAccountRepository> configProvider;

    public NetworkDataSourceProvidesFactory(NetworkModule module, a<UserPreferences> sessionProvider, a<UserAccountRepository> configProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
    }

    public static NetworkDataSourceProvidesFactory create(NetworkModule module, a<UserPreferences> sessionProvider, a<UserAccountRepository> configProvider) {
        return new NetworkDataSourceProvidesFactory(module, sessionProvider, configProvider);
    }

    public static AccessTokenProvider provide(NetworkModule module, a<UserPreferences> sessionProvider, a<UserAccountRepository> configProvider) {
        // Both dependencies are resolved before the module is called, preferences first and then
        // the account repository.
        return provideChecked(module, sessionProvider.get(), configProvider.get());
    }

    public static AccessTokenProvider provideChecked(
            NetworkModule module,
            UserPreferences session,
            UserAccountRepository configManager
    ) {
        // The message states the rule that provideUserApi must not return null for these
        // arguments.
        return h_2.c(module.provideUserApi(session, configManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AccessTokenProvider get() {
        return provide(module, sessionProvider, configProvider);
    }
}
