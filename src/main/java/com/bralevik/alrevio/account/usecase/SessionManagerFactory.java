/*
 * Builds ValidateSignInLinkUseCase objects for dependency injection: the factory keeps one
 * UserAccountRepository provider and hands it to newInstance on each get().
 */
package com.bralevik.alrevio.account.usecase;

import com.alrevio.lib.domain.repository.UserAccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces ValidateSignInLinkUseCase from a UserAccountRepository. Each get() constructs a new instance.
 */
public final class SessionManagerFactory implements Factory<ValidateSignInLinkUseCase> {
    private final Provider<UserAccountRepository> accountRepositoryProvider;

    public SessionManagerFactory(Provider<UserAccountRepository> accountRepositoryProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    public static SessionManagerFactory create(Provider<UserAccountRepository> accountRepositoryProvider) {
        return new SessionManagerFactory(accountRepositoryProvider);
    }

    /**
     * The static form lets callers construct the use case without a factory instance; it reads the
     * provider once per call, so repository sharing follows that provider's scoping.
     */
    public static ValidateSignInLinkUseCase newInstance(Provider<UserAccountRepository> accountRepositoryProvider) {
        return new ValidateSignInLinkUseCase(accountRepositoryProvider.get());
    }

    @Override
    public ValidateSignInLinkUseCase get() {
        return newInstance(accountRepositoryProvider);
    }
}
