package com.bralevik.alrevio.awards;

import android.content.Context;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserAccountRepository;

import e.a.e_2;

import g.a.a;

/**
 * Produces AwardPromptScheduler from the account repository, a Context and AppConfigProvider. Each
 * get() constructs a new instance.
 */
public final class LocalStorageFactory implements e_2<AwardPromptScheduler> {
    private final a<UserAccountRepository> accountRepositoryProvider;
    private final a<Context> contextProvider;
    private final a<AppConfigProvider> appConfigProvider;

    public LocalStorageFactory(a<UserAccountRepository> accountRepositoryProvider, a<Context> contextProvider, a<AppConfigProvider> appConfigProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.contextProvider = contextProvider;
        this.appConfigProvider = appConfigProvider;
    }

    public static LocalStorageFactory create(a<UserAccountRepository> accountRepositoryProvider, a<Context> contextProvider, a<AppConfigProvider> appConfigProvider) {
        return new LocalStorageFactory(accountRepositoryProvider, contextProvider, appConfigProvider);
    }

    public static AwardPromptScheduler newInstance(a<UserAccountRepository> accountRepositoryProvider, a<Context> contextProvider, a<AppConfigProvider> appConfigProvider) {
        // All three are resolved on each call, left to right. A null provider fails here with
        // NullPointerException, not at create().
        return new AwardPromptScheduler(accountRepositoryProvider.get(), contextProvider.get(), appConfigProvider.get());
    }

    @Override
    public AwardPromptScheduler get() {
        return newInstance(accountRepositoryProvider, contextProvider, appConfigProvider);
    }
}
