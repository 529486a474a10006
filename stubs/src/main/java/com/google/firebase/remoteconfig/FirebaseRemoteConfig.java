// Plain stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config): the "server" serves the app's
// configuration from stubs-server/remote-config.json (a JSON value is served as its JSON text) unless a test sets other
// values; fetchAndActivate completes at once, with no network.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static FirebaseRemoteConfig instance;
    /** What the "server" holds; the next fetchAndActivate() makes it the active config. Null: unreachable. */
    private static Map<String, String> serverValues = served();

    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /** The configuration the console holds, each key's value as Remote Config serves it (a string). */
    private static Map<String, String> served() {
        Map<String, String> values = new HashMap<>();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/stubs-server/remote-config.json")) {
            if (in == null) throw new IllegalStateException("stubs-server/remote-config.json is not on the class path");
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                values.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return values;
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

    /** Stand-in only, for tests: the server serves the app's configuration again, and nothing is active. */
    public static synchronized void resetForTests() {
        serverValues = served();
        instance = null;
    }
}
