package com.bralevik.alrevio.config.version

import com.bralevik.alrevio.util.AppVersionProvider

/**
 * True when the app's own version is this version or newer. Versions compare number by number
 * ("11.1.2" < "11.10"); a missing part counts as 0 and a part that isn't a number as 0.
 */
fun String.isVersionAtLeast(): Boolean {
    val required = split('.').map { it.trim().toIntOrNull() ?: 0 }
    val current = AppVersionProvider().label.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(required.size, current.size)) {
        val diff = current.getOrElse(i) { 0 } - required.getOrElse(i) { 0 }
        if (diff != 0) return diff > 0
    }
    return true
}
