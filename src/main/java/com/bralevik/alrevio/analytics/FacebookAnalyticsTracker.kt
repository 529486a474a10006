/*
 * Sends events to the Facebook app-events logger with their properties packed into a Bundle. User
 * properties and user id are ignored, and flush only calls the empty setUserId.
 */
package com.bralevik.alrevio.analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsLogger

class FacebookAnalyticsTracker(context: Context) : AnalyticsTracker {

    private val logger = AppEventsLogger.newLogger(context)

    override fun flush() {
        setUserId(null)
    }

    override fun setUserProperty(key: String, value: String) {
    }

    override fun trackEvent(event: String, vararg props: Pair<String, Any>) {
        // bundleOf accepts only value types a Bundle can hold and throws for any other type.
        logger.logEvent(event, bundleOf(*props))
    }

    override fun setUserId(id: Long?) {
    }
}
