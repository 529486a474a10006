/*
 * Holds one incident as the report API describes it, with Gson reading each JSON key named in
 * @SerializedName into the matching property.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

/**
 * Only id and name have no defaults; built from Kotlin, the other properties fall back to null,
 * zero or false when left out.
 */
data class ApiIncident(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("displayName")
    var displayName: String? = null,
    @SerializedName("iconUrl")
    var iconUrl: String? = null,
    @SerializedName("sortOrder")
    var sortOrder: Int=0,
    @SerializedName("isPrivate")
    var isPrivate: Boolean=false,
    @SerializedName("email")
     var email: String? = null,
    @SerializedName("maxNumberOfImages")
    var maxNumberOfImages: Int? = null,
    @SerializedName("tooltip")
    var tooltip: String? = null
)
