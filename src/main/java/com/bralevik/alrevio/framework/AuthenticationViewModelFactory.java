package com.bralevik.alrevio.framework;

import com.alrevio.lib.domain.repository.UserPreferences;

import e.a.e_2;

import g.a.a;

/**
 * Builds a new AuthenticationViewModel per get(), calling sessionProvider.get() each time rather
 * than once.
 */
@SuppressWarnings("unused")
public final class AuthenticationViewModelFactory implements e_2<AuthenticationViewModel> {

    private final a<UserPreferences> sessionProvider;

    public AuthenticationViewModelFactory(a<UserPreferences> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static AuthenticationViewModelFactory create(a<UserPreferences> sessionProvider) {
        return new AuthenticationViewModelFactory(sessionProvider);
    }

    public static AuthenticationViewModel newInstance(a<UserPreferences> sessionProvider) {
        return new AuthenticationViewModel(sessionProvider.get());
    }

    @Override
    public AuthenticationViewModel get() {
        return newInstance(sessionProvider);
    }
}
