/*
 * A sealed base for location query outcomes such as Location and LocationNotAvailable.
 */
package com.alrevio.lib.domain.model

sealed class LocationQueryResult
