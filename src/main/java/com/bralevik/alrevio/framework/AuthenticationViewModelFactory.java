/*
 * Provides AuthenticationViewModel instances to Dagger by resolving a UserPreferences provider and
 * passing the value to the view model constructor.
 */
package com.bralevik.alrevio.framework;

import com.alrevio.lib.domain.repository.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class AuthenticationViewModelFactory implements Factory<AuthenticationViewModel> {

    private final Provider<UserPreferences> sessionProvider;

    public AuthenticationViewModelFactory(Provider<UserPreferences> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static AuthenticationViewModelFactory create(Provider<UserPreferences> sessionProvider) {
        return new AuthenticationViewModelFactory(sessionProvider);
    }

    /**
     * Resolves sessionProvider on every call, so repeated get calls each build a new view model
     * around whatever the provider returns at that moment.
     */
    public static AuthenticationViewModel newInstance(Provider<UserPreferences> sessionProvider) {
        return new AuthenticationViewModel(sessionProvider.get());
    }

    @Override
    public AuthenticationViewModel get() {
        return newInstance(sessionProvider);
    }
}
