// Plain stand-in for com.mixpanel.android.mpmetrics.MixpanelAPI (mixpanel-android): one instance per token; tracked events are kept in memory until flush(), nothing is sent.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MixpanelAPI {

    /** One tracked event: its name, distinct id at the time, and a copy of its properties. */
    public static final class TrackedEvent {
        public final String name;
        public final String distinctId;
        public final JSONObject properties;

        TrackedEvent(String name, String distinctId, JSONObject properties) {
            this.name = name;
            this.distinctId = distinctId;
            this.properties = properties;
        }
    }

    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    private String distinctId;
    private final List<TrackedEvent> queued = new ArrayList<>();
    private final List<TrackedEvent> flushed = new ArrayList<>();

    private MixpanelAPI() {
    }

    /** Returns null for a null token, as the real SDK does. */
    public static MixpanelAPI getInstance(Context context, String token) {
        if (token == null || context == null) {
            return null;
        }
        synchronized (INSTANCES) {
            MixpanelAPI api = INSTANCES.get(token);
            if (api == null) {
                api = new MixpanelAPI();
                INSTANCES.put(token, api);
            }
            return api;
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject copy;
        try {
            copy = properties == null ? new JSONObject() : new JSONObject(properties.toString());
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        queued.add(new TrackedEvent(eventName, distinctId, copy));
    }

    public synchronized void identify(String distinctId) {
        if (distinctId == null) {
            return;
        }
        this.distinctId = distinctId;
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    /** Moves the queued events to the "sent" list. */
    public synchronized void flush() {
        flushed.addAll(queued);
        queued.clear();
    }

    /** Stand-in only, for tests: events tracked and not yet flushed. */
    public synchronized List<TrackedEvent> getQueuedEvents() {
        return new ArrayList<>(queued);
    }

    /** Stand-in only, for tests: events passed on by flush(). */
    public synchronized List<TrackedEvent> getFlushedEvents() {
        return new ArrayList<>(flushed);
    }

    /** Stand-in only, for tests: forgets every instance. */
    public static void resetForTests() {
        synchronized (INSTANCES) {
            INSTANCES.clear();
        }
    }
}
