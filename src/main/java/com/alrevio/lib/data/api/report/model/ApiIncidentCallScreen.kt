/*
 * Carries the calling options and contact details the report API sends for an incident.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin can build it with no arguments.
 */
data class ApiIncidentCallScreen(
    @SerializedName("isCallRecommend")
    var isCallRecommend: Boolean=false,
    @SerializedName("isCallOnly")
    var isCallOnly: Boolean=false,
    @SerializedName("contactNumber")
    var contactNumber: String? = null,
    @SerializedName("note")
    var note: String? = null
)
