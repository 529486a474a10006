// Plain stand-in for com.google.android.gms.auth.api.identity.BeginSignInResult (play-services-auth).
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

/**
 * Only wraps the PendingIntent it is given.
 */
public final class BeginSignInResult {
    private final PendingIntent pendingIntent;

    BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
