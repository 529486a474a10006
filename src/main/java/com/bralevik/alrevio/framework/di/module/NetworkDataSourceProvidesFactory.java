/*
 * Produces an AccessTokenProvider for Dagger by calling NetworkModule.provideUserApi with a
 * UserPreferences and a UserAccountRepository. get passes the stored module and providers to
 * provide, which resolves both providers and calls provideChecked; that method calls the module
 * and throws if it returns null. The module and providers are fixed at construction, while each
 * get asks the module for a new result.
 */
package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.data.api.auth.AccessTokenProvider;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class NetworkDataSourceProvidesFactory implements Factory<AccessTokenProvider> {

    private final NetworkModule module;
    private final Provider<UserPreferences> sessionProvider;
    /**
     * configProvider supplies the UserAccountRepository, the second argument to provideUserApi.
     */
    private final Provider<UserAccountRepository> configProvider;

    public NetworkDataSourceProvidesFactory(NetworkModule module, Provider<UserPreferences> sessionProvider, Provider<UserAccountRepository> configProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
    }

    public static NetworkDataSourceProvidesFactory create(NetworkModule module, Provider<UserPreferences> sessionProvider, Provider<UserAccountRepository> configProvider) {
        return new NetworkDataSourceProvidesFactory(module, sessionProvider, configProvider);
    }

    public static AccessTokenProvider provide(NetworkModule module, Provider<UserPreferences> sessionProvider, Provider<UserAccountRepository> configProvider) {
        // Resolves sessionProvider before configProvider, matching the order in which
        // provideUserApi takes its arguments.
        return provideChecked(module, sessionProvider.get(), configProvider.get());
    }

    public static AccessTokenProvider provideChecked(
            NetworkModule module,
            UserPreferences session,
            UserAccountRepository configManager
    ) {
        // checkNotNull turns a null from the module into a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideUserApi(session, configManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AccessTokenProvider get() {
        return provide(module, sessionProvider, configProvider);
    }
}
