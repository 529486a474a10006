/*
 * Assigns a WhatsNewActivity's userRepository from UserPreferences and its configRepository from
 * an AppConfigProvider; each static method writes one field directly, and neither depends on the
 * other.
 */
package com.bralevik.alrevio.feature.whatsnew.presentation;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

@SuppressWarnings("unused")
public final class WhatsNewActivityInjector {

    public static void injectSession(WhatsNewActivity whatsNewActivity, UserPreferences repository) {
        whatsNewActivity.userRepository = repository;
    }

    public static void injectPresenter(WhatsNewActivity whatsNewActivity, AppConfigProvider configProvider) {
        whatsNewActivity.configRepository = configProvider;
    }
}
