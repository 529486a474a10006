/*
 * Produces LanguageViewModel objects from a ConfigStore provider. create wraps the provider, and
 * get calls newInstance, which fetches the ConfigStore anew on every call and passes it to the
 * constructor.
 */
package com.bralevik.alrevio.feature.settings.presentation;

import app.di.factory.ConfigStore;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class LanguageViewModelFactory implements Factory<LanguageViewModel> {
    /**
     * Kept as a Provider so resolution waits until get runs.
     */
    private final Provider<ConfigStore> provider;

    public LanguageViewModelFactory(Provider<ConfigStore> provider) {
        this.provider = provider;
    }

    public static LanguageViewModelFactory create(Provider<ConfigStore> provider) {
        return new LanguageViewModelFactory(provider);
    }

    public static LanguageViewModel newInstance(Provider<ConfigStore> provider) {
        return new LanguageViewModel(provider.get());
    }

    @Override
    public LanguageViewModel get() {
        return newInstance(provider);
    }
}
