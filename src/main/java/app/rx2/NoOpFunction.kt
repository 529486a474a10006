/*
 * Rx Function that accepts any value, discards it and returns Unit.
 */
package app.rx2

import io.reactivex.functions.Function

object NoOpFunction : Function<Any, Unit> {
    override fun apply(t: Any) = Unit
}
