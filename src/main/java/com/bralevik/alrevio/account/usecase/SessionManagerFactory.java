package com.bralevik.alrevio.account.usecase;

import com.alrevio.lib.domain.repository.UserAccountRepository;

import e.a.e_2;

import g.a.a;

/**
 * Produces EndSessionUseCase from a UserAccountRepository. Each get() constructs a new instance.
 */
public final class SessionManagerFactory implements e_2<EndSessionUseCase> {
    private final a<UserAccountRepository> accountRepositoryProvider;

    public SessionManagerFactory(a<UserAccountRepository> accountRepositoryProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    public static SessionManagerFactory create(a<UserAccountRepository> accountRepositoryProvider) {
        return new SessionManagerFactory(accountRepositoryProvider);
    }

    /**
     * Static, so a caller can build one without a factory. The repository is resolved on each
     * call.
     */
    public static EndSessionUseCase newInstance(a<UserAccountRepository> accountRepositoryProvider) {
        return new EndSessionUseCase(accountRepositoryProvider.get());
    }

    @Override
    public EndSessionUseCase get() {
        return newInstance(accountRepositoryProvider);
    }
}
