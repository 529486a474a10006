/*
 * Gson holder for a geocode response: a status string and nullable result list.
 */
package com.alrevio.lib.data.api.google.model

data class GoogleGeocodeResultsList(var status: String?, var results: List<GoogleMapResult>?)
