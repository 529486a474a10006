/*
 * Declares the Retrofit endpoints for authorities: lookup by numeric id or by private key,
 * authorities near a coordinate, and the incident types for a location. Latitude and longitude are
 * sent as strings, so the caller decides how they are formatted.
 */
package com.alrevio.lib.data.api.authority

import com.alrevio.lib.data.api.report.model.ApiAuthority
import com.alrevio.lib.data.api.report.model.ApiIncidentType

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthorityApi {
    @GET("/authorities/{authorityId}")
    fun getAuthority(@Path("authorityId") authorityId: Int): Call<ApiAuthority>

    @GET("/authorities/private/{privateApiKey}")
    fun getPrivateAuthority(@Path("privateApiKey") privateApiKey: String): Call<ApiAuthority>

    @GET("/authorities/nearby")
    fun getNearbyAuthorities(@Query("latitude") latitude: String, @Query("longitude") longitude: String): Call<List<ApiAuthority>>

    /**
     * Retrofit leaves out a null customAuthorityCode, so the request is then sent without that
     * parameter.
     */
    @GET("/authorities/incidentTypes")
    fun getIncidentTypes(
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String,
        @Query("customAuthorityCode") customAuthorityCode: String?,
        @Query("language") language: String
    ): Call<List<ApiIncidentType>>
}
