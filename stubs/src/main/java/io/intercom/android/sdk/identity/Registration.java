// Plain stand-in for io.intercom.android.sdk.identity.Registration (Intercom SDK): the identified user's id.
package io.intercom.android.sdk.identity;

public final class Registration {
    private String userId;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
