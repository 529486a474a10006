/*
 * Forwards events to Firebase Analytics as a Bundle and writes each event name to the Crashlytics
 * log. The user id passed to the constructor is set at creation, and flush clears it by setting
 * null.
 */
package com.bralevik.alrevio.analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseAnalyticsTracker(context: Context, private val userId: Long?) : AnalyticsTracker {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    init {
        setUserId(userId)
    }

    override fun flush() {
        setUserId(null)
    }

    override fun setUserProperty(key: String, value: String) {
        firebaseAnalytics.setUserProperty(key, value)
    }

    override fun trackEvent(event: String, vararg props: Pair<String, Any>) {
        firebaseAnalytics.logEvent(event, bundleOf(*props))
        FirebaseCrashlytics.getInstance().log(event)
    }

    override fun setUserId(id: Long?) {
        // For a null id, toString gives the text "null" as the analytics user id, while the userId
        // property below becomes an empty string.
        firebaseAnalytics.setUserId(id.toString())
        firebaseAnalytics.setUserProperty("userId", id?.toString() ?: "")
    }
}
