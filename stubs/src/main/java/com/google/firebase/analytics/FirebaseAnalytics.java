// Plain stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics): events, user id and user properties are kept in memory, never sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters (never null). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** A null id clears it. */
    public synchronized void setUserId(String id) {
        this.userId = id;
    }

    /** A null value removes the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /** Stand-in only, for tests: the events logged so far, oldest first. */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** Stand-in only, for tests. */
    public synchronized String getUserId() {
        return userId;
    }

    /** Stand-in only, for tests. */
    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }

    /** Stand-in only, for tests: the next getInstance() starts empty. */
    public static synchronized void resetForTests() {
        instance = null;
    }
}
