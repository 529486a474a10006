package com.alrevio.lib.data.api.google

import com.alrevio.lib.data.api.google.model.GoogleReverseGeocodeResults

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleGeocodingApi {
    /**
     * With no leading "/", the path resolves against the base URL's path; language=en is fixed and
     * latlng is appended.
     */
    @GET("maps/api/geocode/json?language=en")
    fun reverseGeocode(@Query("latlng") latlng: String): Call<GoogleReverseGeocodeResults>
}
