// Plain stand-in for io.intercom.android.sdk.Intercom (Intercom SDK): remembers whether it was initialized and the logged-in user; callbacks run at once; no UI, no network.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public final class Intercom {
    private static Intercom client;

    private String apiKey;
    private String userId;
    private int presentCount;

    private Intercom() {
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        Intercom c = client();
        synchronized (c) {
            c.apiKey = apiKey;
        }
    }

    public static synchronized Intercom client() {
        if (client == null) {
            client = new Intercom();
        }
        return client;
    }

    /** Opens the messenger: here it only counts the calls. */
    public synchronized void present() {
        presentCount++;
    }

    /** Fails when initialize() was not called or the registration has no user id. */
    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        IntercomError error = null;
        synchronized (this) {
            if (apiKey == null) {
                error = new IntercomError("Intercom has not been initialized");
            } else if (registration == null || registration.getUserId() == null || registration.getUserId().isEmpty()) {
                error = new IntercomError("The registration must have a user id");
            } else {
                userId = registration.getUserId();
            }
        }
        notify(callback, error);
    }

    /** Fails when nobody is logged in. */
    public void updateUser(UserAttributes attributes, IntercomStatusCallback callback) {
        IntercomError error = null;
        synchronized (this) {
            if (userId == null) {
                error = new IntercomError("No user is logged in");
            }
        }
        notify(callback, error);
    }

    public synchronized void logout() {
        userId = null;
    }

    private static void notify(IntercomStatusCallback callback, IntercomError error) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onFailure(error);
        }
    }

    /** Stand-in only, for tests: the logged-in user's id, or null. */
    public synchronized String getLoggedInUserId() {
        return userId;
    }

    /** Stand-in only, for tests: how many times present() was called. */
    public synchronized int getPresentCount() {
        return presentCount;
    }
}
