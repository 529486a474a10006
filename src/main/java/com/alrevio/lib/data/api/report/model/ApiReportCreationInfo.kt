/*
 * Gson-mapped result of creating a report, where id and rating may be absent and the name-updated
 * flag defaults to false.
 */
package com.alrevio.lib.data.api.report.model

import com.alrevio.lib.domain.model.ReportCreationInfo
import com.google.gson.annotations.SerializedName

/**
 * Rating reuses the domain model's nested type directly instead of an API-specific one.
 */
data class ApiReportCreationInfo(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("isSnapperNameUpdated") val isSnapperNameUpdated: Boolean = false,
    @SerializedName("rating") val rating: ReportCreationInfo.Rating? = null
)
