package com.bralevik.alrevio.config

import java.util.concurrent.TimeUnit

/**
 * The unit in which the report-rating reminder's delay is counted.
 */
object DelayConfig {
    fun timeUnit(): TimeUnit = TimeUnit.DAYS
}
