package com.bralevik.alrevio.analytics

/**
 * Tracks an event by its category and action.
 */
interface AnalyticsComponent {
    fun trackEvent(category: String, action: String)
}
