/*
 * Creates AwardPromptScheduler objects for dependency injection from three providers: account
 * repository, Android Context and AppConfigProvider. Storing providers rather than values defers
 * resolution until get(), which forwards them to newInstance, so every get() returns a new
 * scheduler.
 */
package com.bralevik.alrevio.awards;

import android.content.Context;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserAccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalStorageFactory implements Factory<AwardPromptScheduler> {
    private final Provider<UserAccountRepository> accountRepositoryProvider;
    /**
     * Supplies whatever Context the graph binds; this class does not decide whether it is an
     * application or activity context.
     */
    private final Provider<Context> contextProvider;
    private final Provider<AppConfigProvider> appConfigProvider;

    public LocalStorageFactory(Provider<UserAccountRepository> accountRepositoryProvider, Provider<Context> contextProvider, Provider<AppConfigProvider> appConfigProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.contextProvider = contextProvider;
        this.appConfigProvider = appConfigProvider;
    }

    public static LocalStorageFactory create(Provider<UserAccountRepository> accountRepositoryProvider, Provider<Context> contextProvider, Provider<AppConfigProvider> appConfigProvider) {
        return new LocalStorageFactory(accountRepositoryProvider, contextProvider, appConfigProvider);
    }

    /**
     * Arguments are resolved in declaration order and passed positionally to the
     * AwardPromptScheduler constructor, so their order here must track that signature.
     */
    public static AwardPromptScheduler newInstance(Provider<UserAccountRepository> accountRepositoryProvider, Provider<Context> contextProvider, Provider<AppConfigProvider> appConfigProvider) {
        return new AwardPromptScheduler(accountRepositoryProvider.get(), contextProvider.get(), appConfigProvider.get());
    }

    @Override
    public AwardPromptScheduler get() {
        return newInstance(accountRepositoryProvider, contextProvider, appConfigProvider);
    }
}
