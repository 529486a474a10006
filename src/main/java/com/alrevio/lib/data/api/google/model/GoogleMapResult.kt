/*
 * Gson models for one geocoding result: formatted address, address components and geometry with
 * point, viewport and location type, with snake_case JSON keys mapped through SerializedName.
 */
package com.alrevio.lib.data.api.google.model

import com.google.gson.annotations.SerializedName

data class GoogleMapResult(
        @SerializedName("formatted_address") val formattedAddress: String?,
        @SerializedName("address_components") val addressComponents: List<AddressComponent>?,
        val geometry: GeoMetry?) {
    data class AddressComponent(
            @SerializedName("long_name") val longName: String?,
            @SerializedName("short_name") val shortName: String?,
            val types: List<String>?
    )

    data class GeoMetry(val location: GeoLatLng?, val viewport: ViewBounds?,
                        @SerializedName("location_type") val locationType: String?
    )

    /**
     * Viewport box given by its northeast and southwest corner coordinates.
     */
    data class ViewBounds(val northeast: GeoLatLng, val southwest: GeoLatLng)

    data class GeoLatLng(val lat: Double, val lng: Double)
}
