// Plain stand-in for com.facebook.FacebookSdk (facebook-core): only sdkInitialize/isInitialized; nothing is sent anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    /** Marks the SDK initialized. */
    @Deprecated
    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The argument 'context' cannot be null");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
