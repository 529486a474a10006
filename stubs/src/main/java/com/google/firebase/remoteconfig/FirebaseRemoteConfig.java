// Plain stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config): "server" values set by a test; fetchAndActivate completes at once, with no fetch.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static FirebaseRemoteConfig instance;
    /** What the "server" holds; the next fetchAndActivate() makes it the active config. Null: unreachable. */
    private static Map<String, String> serverValues = new HashMap<>();

    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The fetch interval doesn't matter here: every fetchAndActivate() reads the "server" values. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Activates the values set with {@link #setServerValues}. The task's result is true when the active
     * config changed.
     */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched;
        synchronized (FirebaseRemoteConfig.class) {
            fetched = serverValues == null ? null : new HashMap<>(serverValues);
        }
        if (fetched == null) {
            return Tasks.forException(new java.io.IOException("The Remote Config server can't be reached"));
        }
        boolean changed;
        synchronized (this) {
            changed = !active.equals(fetched);
            active.clear();
            active.putAll(fetched);
        }
        return Tasks.forResult(changed);
    }

    /** The active value, else "". */
    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }

    /** The active value if it parses as a long, else 0. */
    public synchronized long getLong(String key) {
        String value = active.get(key);
        try {
            return value == null ? DEFAULT_VALUE_FOR_LONG : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    /**
     * Stand-in only, for tests: sets what the next fetchAndActivate() will activate (it replaces earlier values);
     * null makes the fetch fail as with no network.
     */
    public static synchronized void setServerValues(Map<String, String> values) {
        serverValues = values == null ? null : new HashMap<>(values);
    }

    /** Stand-in only, for tests: clears the server values and the active config. */
    public static synchronized void resetForTests() {
        serverValues = new HashMap<>();
        instance = null;
    }
}
