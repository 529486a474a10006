/*
 * Contract each analytics backend implements, so events, user properties and user ids go through
 * one interface.
 */
package com.bralevik.alrevio.analytics

interface AnalyticsTracker {
    fun flush()
    fun setUserProperty(key: String, value: String)
    fun trackEvent(event: String, vararg props: Pair<String, Any>)
    fun setUserId(id: Long?)
}
