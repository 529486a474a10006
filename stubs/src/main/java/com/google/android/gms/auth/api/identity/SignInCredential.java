// Plain stand-in for com.google.android.gms.auth.api.identity.SignInCredential (play-services-auth).
package com.google.android.gms.auth.api.identity;

/**
 * Holds only an account id and an id token, unlike the library's fuller credential.
 */
public final class SignInCredential {
    private final String id;
    private final String googleIdToken;

    SignInCredential(String id, String googleIdToken) {
        this.id = id;
        this.googleIdToken = googleIdToken;
    }

    public String getId() {
        return id;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
