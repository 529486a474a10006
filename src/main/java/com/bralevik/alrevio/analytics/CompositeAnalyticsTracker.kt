/*
 * Fans every analytics call out to the registered trackers, in the order they were added, and also
 * logs each event with its properties through Timber. Trackers only receive calls after addTracker
 * has registered them, and a tracker equal to one already in the list is skipped. trackEventById
 * first turns a string resource into the event name and then follows the same path as trackEvent.
 */
package com.bralevik.alrevio.analytics

import com.bralevik.alrevio.AlreVioApplication
import timber.log.Timber

object CompositeAnalyticsTracker : AnalyticsTracker {
    val instance get() = this

    private val trackers = ArrayList<AnalyticsTracker>()

    override fun flush() {
        trackers.forEach { it.flush() }
    }

    override fun setUserProperty(key: String, value: String) {
        trackers.forEach { it.setUserProperty(key, value) }
    }

    override fun trackEvent(event: String, vararg props: Pair<String, Any>) {
        trackers.forEach { it.trackEvent(event, *props) }

        var printProps = "Analytics - $event ["
        props.forEach {
            printProps += "${it.first}: ${it.second}, "
        }
        // Strips the trailing comma and space. For example, prop a=1 on event x builds "Analytics
        // - x [a: 1, ", which becomes "Analytics - x [a: 1]". With no props, "Analytics - x ["
        // becomes "Analytics - x []". A last value that itself ends in commas or spaces loses
        // those too.
        printProps = printProps.trimEnd(*", ".toCharArray()) + "]"

        Timber.d(printProps)
    }

    override fun setUserId(id: Long?) {
        trackers.forEach { it.setUserId(id) }
    }

    fun addTracker(analyticTracker: AnalyticsTracker) {
        if (!trackers.contains(analyticTracker)) {
            trackers.add(analyticTracker)
        }
    }

    fun trackEventById(stringResourceId: Int, vararg props: Pair<String, Any>) {
        // Needs the application instance to exist already, because the string is read through it.
        val event = AlreVioApplication.instance.getString(stringResourceId)
        trackEvent(event, *props)
    }
}
