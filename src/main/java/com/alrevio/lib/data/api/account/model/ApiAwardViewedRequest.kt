/*
 * Gson request body naming, by id, the award marked as viewed.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiAwardViewedRequest(
    @SerializedName("id") val id: Long
)
