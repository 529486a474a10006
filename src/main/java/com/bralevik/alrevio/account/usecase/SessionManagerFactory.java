package com.bralevik.alrevio.account.usecase;

import com.alrevio.lib.domain.repository.UserAccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces EndSessionUseCase from a UserAccountRepository. Each get() constructs a new instance.
 */
public final class SessionManagerFactory implements Factory<EndSessionUseCase> {
    private final Provider<UserAccountRepository> accountRepositoryProvider;

    public SessionManagerFactory(Provider<UserAccountRepository> accountRepositoryProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    public static SessionManagerFactory create(Provider<UserAccountRepository> accountRepositoryProvider) {
        return new SessionManagerFactory(accountRepositoryProvider);
    }

    /**
     * Static, so a caller can build one without a factory. The repository is resolved on each
     * call.
     */
    public static EndSessionUseCase newInstance(Provider<UserAccountRepository> accountRepositoryProvider) {
        return new EndSessionUseCase(accountRepositoryProvider.get());
    }

    @Override
    public EndSessionUseCase get() {
        return newInstance(accountRepositoryProvider);
    }
}
