package com.bralevik.alrevio.feature.report.send.presentation;

import com.alrevio.lib.domain.repository.UserPreferences;

@SuppressWarnings("unused")
public final class SendFragmentInjector {

    /**
     * Stores the preferences unchecked; a null would reach sendFragment.userRepository.
     */
    public static void injectSession(SendFragment sendFragment, UserPreferences repository) {
        sendFragment.userRepository = repository;
    }
}
