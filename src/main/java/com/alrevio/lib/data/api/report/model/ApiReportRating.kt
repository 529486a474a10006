/*
 * Gson maps each property to the JSON key named in its SerializedName annotation, describing a
 * report's rating and feedback.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

internal data class ApiReportRating(
    @SerializedName("isIssueSolved") val isIssueSolved: Boolean? = null,
    @SerializedName("starRating") val starRating: Int? = null,
    @SerializedName("isContacted") val isContacted: Boolean? = null,
    @SerializedName("feedbackOptions") val feedbackOptions: Array<Int> = emptyArray(),
    @SerializedName("feedback") val feedback: String? = null
)
