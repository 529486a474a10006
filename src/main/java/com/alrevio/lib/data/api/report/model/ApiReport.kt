/*
 * Maps one report from the API's JSON through Gson, using the keys in each SerializedName. A
 * report carries status flags, dates, its location, its incident type, image references, optional
 * authority and extra-field data, and a timeline of messages. The later fields are var, so callers
 * can change a parsed report in place.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The JSON key "long" fills lng. The Kotlin defaults here apply only when the class is built in
 * code. Gson finds no no-argument constructor, so it leaves any absent key as null, false or zero,
 * even in a non-null field such as timeline.
 */
data class ApiReport(
    @SerializedName("id") val id: Long,
    @SerializedName("status") val status: String,
    @SerializedName("isClosed") val isClosed: Boolean,
    @SerializedName("isNudged") val isNudged: Boolean,
    @SerializedName("updatedAt") val updatedAt: Date?,
    @SerializedName("shouldWaitBeforeClose") val shouldWaitBeforeClose: Boolean,
    @SerializedName("expectedSolveDays") val expectedSolveDays: Int,
    @SerializedName("authorityReferenceId") val authorityReferenceId: String?,
    @SerializedName("date") val date: Date,
    @SerializedName("images") val images: List<String>,
    @SerializedName("address") var address: String? = null,
    @SerializedName("notes") var notes: String? = null,
    @SerializedName("additionalFields") var additionalFields: List<ApiAdditionalFieldInstance>? = null,
    @SerializedName("lat") var lat: Double,
    @SerializedName("long") var lng: Double,
    @SerializedName("incidentType") var incidentType: String,
    @SerializedName("incidentTypeIconUrl") var incidentTypeIconUrl: String?,
    @SerializedName("authority") var authority: ApiAuthorityLegacy? = null,
    @SerializedName("shouldRate") var shouldRate: Boolean = false,
    @SerializedName("unsolvedModal") var unsolvedModal: String?,
    @SerializedName("timeline") var timeline: List<ApiReportMessage> = listOf(),
    @SerializedName("isUpdatesForSnapper") var isUpdatesForSnapper: Boolean = false,
    @SerializedName("isNewTimelineItems") var isNewTimelineItems: Boolean = false
)
