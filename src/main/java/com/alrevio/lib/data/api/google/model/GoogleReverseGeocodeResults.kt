/*
 * Gson models for a reverse geocoding response: a status plus results, each carrying formatted
 * address, point location, type tags and address components, all declared non-null.
 */
package com.alrevio.lib.data.api.google.model

import com.google.gson.annotations.SerializedName

data class GoogleReverseGeocodeResults(
    @SerializedName("status") val status: String,
    @SerializedName("results") val results: List<Result>) {

    data class Result(
        @SerializedName("formatted_address") val formatted_address: String,
        @SerializedName("geometry") val geometry: Geometry,
        @SerializedName("types") val types: List<String>,
        @SerializedName("address_components") val addressComponents: List<AddressComponent>)

    data class Geometry(
        @SerializedName("location") val location: Location)

    data class Location(
        @SerializedName("lat") val lat: Double,
        @SerializedName("lng") val lng: Double)

    /**
     * The JSON long_name key lands in fullName here, not longName as in GoogleMapResult.
     */
    data class AddressComponent(
        @SerializedName("types") val types: List<String>,
        @SerializedName("short_name") val shortName: String,
        @SerializedName("long_name") val fullName: String)

    companion object {
        /**
         * Type tag value that can be matched against the types lists above.
         */
        const val TYPE_PLUS_CODE = "plus_code"
    }
}
