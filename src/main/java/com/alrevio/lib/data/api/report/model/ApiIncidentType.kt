/*
 * Bundles an incident with its authority, extra and compulsory fields, categories and its call and
 * info screens, as read from the report API.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

/**
 * Only additionalFields and compulsoryFields default to null; categories is nullable yet must
 * still be passed, and the rest are non-null.
 */
data class ApiIncidentType(
    @SerializedName("incident")
    var incident: ApiIncident,
    @SerializedName("authority")
    var authority: ApiAuthority,
    @SerializedName("additionalFields")
    var additionalFields: List<ApiAdditionalField>? = null,
    @SerializedName("compulsoryFields")
    var compulsoryFields: List<String>? = null,
    @SerializedName("categories")
     val categories: List<ApiCategory>?,
    @SerializedName("callScreen")
     val callScreen: ApiIncidentCallScreen,
    @SerializedName("infoScreen")
    val infoScreen: ApiIncidentInfoScreen
)
