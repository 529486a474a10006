package com.bralevik.alrevio.analytics

import androidx.annotation.StringRes

/**
 * Screen-side shorthand for tracking an event named by a string resource on every tracker.
 */
object Analytics {
    fun track(@StringRes eventId: Int, vararg props: Pair<String, Any>) =
        CompositeAnalyticsTracker.trackEventById(eventId, *props)
}
