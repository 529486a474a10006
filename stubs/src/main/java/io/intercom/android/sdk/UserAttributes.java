// Plain stand-in for io.intercom.android.sdk.UserAttributes (Intercom SDK): the builder the app calls; the values go nowhere.
package io.intercom.android.sdk;

public final class UserAttributes {

    private UserAttributes() {
    }

    public static final class Builder {
        public Builder withName(String name) {
            return this;
        }

        public Builder withEmail(String email) {
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes();
        }
    }
}
