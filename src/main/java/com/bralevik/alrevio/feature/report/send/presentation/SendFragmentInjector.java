package com.bralevik.alrevio.feature.report.send.presentation;

import com.alrevio.lib.domain.repository.UserPreferences;

@SuppressWarnings("unused")
public final class SendFragmentInjector {

    /**
     * Stores the preferences unchecked; a null would reach sendFragment.userPreferences.
     */
    public static void injectSession(SendFragment sendFragment, UserPreferences repository) {
        sendFragment.userPreferences = repository;
    }
}
