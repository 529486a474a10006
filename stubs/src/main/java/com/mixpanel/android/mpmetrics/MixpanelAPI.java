// Plain stand-in for com.mixpanel.android.mpmetrics.MixpanelAPI (mixpanel-android): one instance per token; events and the identity are dropped, nothing is sent.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class MixpanelAPI {
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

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

    public void track(String eventName, JSONObject properties) {
    }

    public void identify(String distinctId) {
    }

    public void flush() {
    }
}
