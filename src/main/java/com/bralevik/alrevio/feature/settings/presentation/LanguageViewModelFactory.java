package com.bralevik.alrevio.feature.settings.presentation;

import app.di.factory.c_2;

import e.a.e_2;

import g.a.a;

/**
 * Creates a new LanguageViewModel per get() from whatever the c_2 provider returns at that time.
 */
@SuppressWarnings("unused")
public final class LanguageViewModelFactory implements e_2<LanguageViewModel> {
    private final a<c_2> provider;

    public LanguageViewModelFactory(a<c_2> provider) {
        this.provider = provider;
    }

    public static LanguageViewModelFactory create(a<c_2> provider) {
        return new LanguageViewModelFactory(provider);
    }

    public static LanguageViewModel newInstance(a<c_2> provider) {
        return new LanguageViewModel(provider.get());
    }

    @Override
    public LanguageViewModel get() {
        return newInstance(provider);
    }
}
