// Plain stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config): in-memory defaults plus "server" values set by a test; fetchAndActivate completes at once, with no fetch.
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

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Stand-in only, for tests: the settings last given to setConfigSettingsAsync. */
    public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    /** Values may be Strings, numbers or booleans; they are kept as their string form, as the real SDK does. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
            if (e.getValue() != null) {
                defaults.put(e.getKey(), e.getValue().toString());
            }
        }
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

    /** The active value, else the default, else "". */
    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }

    /** The active value if it parses as a long, else the default if it does, else 0. */
    public synchronized long getLong(String key) {
        Long value = parseLong(active.get(key));
        if (value == null) {
            value = parseLong(defaults.get(key));
        }
        return value == null ? DEFAULT_VALUE_FOR_LONG : value;
    }

    private static Long parseLong(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Stand-in only, for tests: sets what the next fetchAndActivate() will activate (it replaces earlier values);
     * null makes the fetch fail as with no network.
     */
    public static synchronized void setServerValues(Map<String, String> values) {
        serverValues = values == null ? null : new HashMap<>(values);
    }

    /** Stand-in only, for tests: clears server values, defaults, the active config and the settings. */
    public static synchronized void resetForTests() {
        serverValues = new HashMap<>();
        instance = null;
    }
}
