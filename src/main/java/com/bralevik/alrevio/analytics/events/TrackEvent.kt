package com.bralevik.alrevio.analytics.events

import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker

/**
 * Tracks the event whose name is the string resource stringResourceId, on every tracker.
 */
fun trackEventById(stringResourceId: Int, vararg props: Pair<String, Any>) =
    CompositeAnalyticsTracker.trackEventById(stringResourceId, *props)
