/*
 * Holds a category parsed by Gson from same-named JSON keys; displayName, iconUrl and sortOrder
 * may be null.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

data class ApiCategory(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("displayName") var displayName: String? = null,
    @SerializedName("iconUrl") val iconUrl: String? = null,
    @SerializedName("sortOrder") val sortOrder: Int? = null
)
