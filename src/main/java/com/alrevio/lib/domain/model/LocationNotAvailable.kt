/*
 * A singleton outcome for a location query that produced no location.
 */
package com.alrevio.lib.domain.model

object LocationNotAvailable : LocationQueryResult()
