package com.bralevik.alrevio.account.usecase;

import com.alrevio.lib.domain.repository.UserAccountRepository;

import e.a.e_2;

import g.a.a;

/**
 * Produces EmailAuthUseCase. Each get() constructs a new one, as this class caches nothing.
 */
public final class AuthenticationRepositoryFactory implements e_2<EmailAuthUseCase> {
    private final a<UserAccountRepository> accountRepositoryProvider;

    public AuthenticationRepositoryFactory(a<UserAccountRepository> accountRepositoryProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    public static AuthenticationRepositoryFactory create(a<UserAccountRepository> accountRepositoryProvider) {
        return new AuthenticationRepositoryFactory(accountRepositoryProvider);
    }

    /**
     * The repository is resolved here, at build time, not in the constructor.
     */
    public static EmailAuthUseCase newInstance(a<UserAccountRepository> accountRepositoryProvider) {
        return new EmailAuthUseCase(accountRepositoryProvider.get());
    }

    @Override
    public EmailAuthUseCase get() {
        return newInstance(accountRepositoryProvider);
    }
}
