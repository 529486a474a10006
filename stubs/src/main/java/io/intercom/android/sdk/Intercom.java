// Plain stand-in for io.intercom.android.sdk.Intercom (Intercom SDK): remembers keys, the logged-in user and its attributes; callbacks run at once; no UI, no network.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

public final class Intercom {
    private static Intercom client;

    private String apiKey;
    private String appId;
    private String userId;
    private final Map<String, Object> userAttributes = new HashMap<>();
    private int presentCount;

    private Intercom() {
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        Intercom c = client();
        synchronized (c) {
            c.apiKey = apiKey;
            c.appId = appId;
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
                error = new IntercomError(0, "Intercom has not been initialized");
            } else if (registration == null || registration.getUserId() == null || registration.getUserId().isEmpty()) {
                error = new IntercomError(0, "The registration must have a user id");
            } else {
                if (!registration.getUserId().equals(userId)) {
                    userAttributes.clear();
                }
                userId = registration.getUserId();
            }
        }
        notify(callback, error);
    }

    /** Merges the attributes into the logged-in user's; fails when nobody is logged in. */
    public void updateUser(UserAttributes attributes, IntercomStatusCallback callback) {
        IntercomError error = null;
        synchronized (this) {
            if (userId == null) {
                error = new IntercomError(0, "No user is logged in");
            } else {
                userAttributes.putAll(attributes.toMap());
            }
        }
        notify(callback, error);
    }

    public synchronized void logout() {
        userId = null;
        userAttributes.clear();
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

    /** Stand-in only, for tests. */
    public synchronized String getApiKey() {
        return apiKey;
    }

    /** Stand-in only, for tests. */
    public synchronized String getAppId() {
        return appId;
    }

    /** Stand-in only, for tests: the logged-in user's id, or null. */
    public synchronized String getLoggedInUserId() {
        return userId;
    }

    /** Stand-in only, for tests: the logged-in user's attributes. */
    public synchronized Map<String, Object> getUserAttributes() {
        return new HashMap<>(userAttributes);
    }

    /** Stand-in only, for tests: how many times present() was called. */
    public synchronized int getPresentCount() {
        return presentCount;
    }

    /** Stand-in only, for tests: the next client() starts empty. */
    public static synchronized void resetForTests() {
        client = null;
    }
}
