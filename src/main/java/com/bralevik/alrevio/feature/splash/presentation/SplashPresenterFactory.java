/*
 * Makes SplashViewModel instances from an AppConfigProvider supplied through a Provider. get
 * routes through newInstance, which calls provider.get() and constructs a new view model every
 * time, so nothing is cached here.
 */
package com.bralevik.alrevio.feature.splash.presentation;

import com.alrevio.lib.domain.repository.AppConfigProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class SplashPresenterFactory implements Factory<SplashViewModel> {
    /**
     * Resolved lazily on each get call.
     */
    private final Provider<AppConfigProvider> provider;

    public SplashPresenterFactory(Provider<AppConfigProvider> provider) {
        this.provider = provider;
    }

    public static SplashPresenterFactory create(Provider<AppConfigProvider> provider) {
        return new SplashPresenterFactory(provider);
    }

    public static SplashViewModel newInstance(Provider<AppConfigProvider> provider) {
        return new SplashViewModel(provider.get());
    }

    @Override
    public SplashViewModel get() {
        return newInstance(provider);
    }
}
