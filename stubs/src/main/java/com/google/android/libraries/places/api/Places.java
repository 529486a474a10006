// Plain stand-in for com.google.android.libraries.places.api.Places (Places SDK): initialize/isInitialized/createClient; the client answers from a small in-memory list of places.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Locale;

public final class Places {
    private static volatile boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey, Locale locale) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Throws IllegalStateException when initialize() has not been called, as the real SDK does. */
    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new InMemoryPlacesClient();
    }
}
