/*
 * Describes the optional information screen for an incident: whether it is shown, plus its title
 * and content.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

data class ApiIncidentInfoScreen(
    @SerializedName("isEnabled")
    var isEnabled: Boolean=false,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("content")
    var content: String? = null
)
