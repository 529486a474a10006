/*
 * Sends events to Mixpanel by copying each property pair into a JSONObject. The Mixpanel instance
 * is looked up by token, and the constructor's user id is identified at creation. User properties
 * are ignored.
 */
package com.bralevik.alrevio.analytics

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

class MixpanelAnalyticsTracker(context: Context, token: String, userId: Long?) : AnalyticsTracker {

    private val mixpanel = MixpanelAPI.getInstance(context, token)

    init {
        setUserId(userId)
    }

    override fun flush() {
        mixpanel.flush()
    }

    override fun setUserProperty(key: String, value: String) {
    }

    override fun trackEvent(event: String, vararg data: Pair<String, Any>) {
        val props = JSONObject()

        data.forEach {
            // If a key repeats, the later value overwrites the earlier one.
            props.put(it.first, it.second)
        }

        mixpanel.track(event, props)
    }

    override fun setUserId(id: Long?) {
        // A null id is sent as the text "null".
        mixpanel.identify(id.toString())
    }
}
