/*
 * Wraps a nullable value. empty() stores null, of() needs a non-null value, and requireValue()
 * throws IllegalStateException when the value is absent.
 */
package com.alrevio.lib.domain.option

class Optional<T> private constructor(val value: T?) {

    val hasValue: Boolean
        get() = value != null

    fun requireValue(): T {
        return checkNotNull(value)
    }

    companion object Factory {
        fun <T> empty(): Optional<T> = Optional(null)

        fun <T : Any> of(value: T): Optional<T> = Optional(value)
    }
}
