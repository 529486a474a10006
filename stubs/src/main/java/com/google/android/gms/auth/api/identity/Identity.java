// Plain stand-in for com.google.android.gms.auth.api.identity.Identity (play-services-auth): Google sign-in needs Play services, which don't run here.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public final class Identity {
    private Identity() {
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient(activity);
    }
}
