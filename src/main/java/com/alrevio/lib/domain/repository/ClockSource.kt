package com.alrevio.lib.domain.repository

import android.os.SystemClock

/**
 * Timing hooks; the companion exposes the device uptime in milliseconds, truncated to an Int.
 */
interface ClockSource {
    fun start()

    fun registerToken(token: String)

    fun stop()

    companion object {
        // toInt keeps the low 32 bits, so the value wraps after Int.MAX_VALUE ms, about 24.8 days
        // of uptime.
        fun uptimeMillis(): Int = SystemClock.uptimeMillis().toInt()
    }
}
