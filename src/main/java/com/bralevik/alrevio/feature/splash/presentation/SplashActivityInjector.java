/*
 * Populates a SplashActivity's fields: UserPreferences into repository, AppConfigProvider into
 * configManager, and a ViewModelProvider.Factory into factory. Each method does one plain
 * assignment, so calling one again replaces whatever that field held before.
 */
package com.bralevik.alrevio.feature.splash.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

@SuppressWarnings("unused")
public final class SplashActivityInjector {

    public static void injectSession(SplashActivity splashActivity, UserPreferences repository) {
        splashActivity.repository = repository;
    }

    public static void injectSplashPresenter(SplashActivity splashActivity, AppConfigProvider configManager) {
        splashActivity.configManager = configManager;
    }

    public static void injectViewModelFactory(SplashActivity splashActivity, ViewModelProvider.Factory viewModelFactory) {
        splashActivity.factory = viewModelFactory;
    }
}
