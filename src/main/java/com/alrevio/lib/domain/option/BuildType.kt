/*
 * A plain class wrapping one Boolean, so two instances with equal flags are still not equal.
 */
package com.alrevio.lib.domain.option

class BuildType(val flag: Boolean)
