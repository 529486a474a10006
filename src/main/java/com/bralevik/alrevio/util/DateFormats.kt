/*
 * Named date and time formats built from skeleton templates. Each call creates a new formatter, so
 * no SimpleDateFormat instance is shared between callers or threads.
 */
package com.bralevik.alrevio.util

object DateFormats {

    fun dateFormat() = createDateFormat("dd MMM yyyy")

    fun dateTimeFormat() = createDateFormat("dd/MM/yyyy h:mm a")

    fun shortDateFormat() = createDateFormat("dd MMM yyyy")

    fun timeFormat() = createDateFormat("h:mma")
}
