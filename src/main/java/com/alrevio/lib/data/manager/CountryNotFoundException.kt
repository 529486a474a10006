/*
 * Thrown by LocationManager when geocoding finds no country; the message is required.
 */
package com.alrevio.lib.data.manager

class CountryNotFoundException(override val message: String) : Exception(message)
