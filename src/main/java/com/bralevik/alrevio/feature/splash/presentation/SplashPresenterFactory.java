package com.bralevik.alrevio.feature.splash.presentation;

import com.alrevio.lib.domain.repository.AppConfigProvider;

import e.a.e_2;

import g.a.a;

/**
 * Each get() builds a new SplashViewModel and calls provider.get() again for its
 * AppConfigProvider.
 */
@SuppressWarnings("unused")
public final class SplashPresenterFactory implements e_2<SplashViewModel> {
    private final a<AppConfigProvider> provider;

    public SplashPresenterFactory(a<AppConfigProvider> provider) {
        this.provider = provider;
    }

    public static SplashPresenterFactory create(a<AppConfigProvider> provider) {
        return new SplashPresenterFactory(provider);
    }

    public static SplashViewModel newInstance(a<AppConfigProvider> provider) {
        return new SplashViewModel(provider.get());
    }

    @Override
    public SplashViewModel get() {
        return newInstance(provider);
    }
}
