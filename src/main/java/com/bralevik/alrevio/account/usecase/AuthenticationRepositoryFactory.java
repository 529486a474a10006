/*
 * Supplies EmailAuthUseCase objects to dependency injection: get() forwards the stored provider to
 * newInstance, which pulls one UserAccountRepository and passes it to a new EmailAuthUseCase.
 */
package com.bralevik.alrevio.account.usecase;

import com.alrevio.lib.domain.repository.UserAccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationRepositoryFactory implements Factory<EmailAuthUseCase> {
    private final Provider<UserAccountRepository> accountRepositoryProvider;

    public AuthenticationRepositoryFactory(Provider<UserAccountRepository> accountRepositoryProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    public static AuthenticationRepositoryFactory create(Provider<UserAccountRepository> accountRepositoryProvider) {
        return new AuthenticationRepositoryFactory(accountRepositoryProvider);
    }

    /**
     * Calls accountRepositoryProvider.get() on every invocation, so whether two use cases share a
     * repository depends on how that provider is scoped.
     */
    public static EmailAuthUseCase newInstance(Provider<UserAccountRepository> accountRepositoryProvider) {
        return new EmailAuthUseCase(accountRepositoryProvider.get());
    }

    @Override
    public EmailAuthUseCase get() {
        return newInstance(accountRepositoryProvider);
    }
}
