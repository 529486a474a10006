/*
 * Gson model of one message on a report. Its status, rating, description and text are all
 * optional, while the creation time and sender are required.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ApiReportMessage(
    @SerializedName("status") val status: String? = null,
    @SerializedName("starRating") val starRating: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("createdAt") val createdAt: Date,
    @SerializedName("sentBy") val sender: ApiSender
) {
    /**
     * Identifies the sender of the message. Only type is required, and name and icon URL default
     * to null.
     */
    data class ApiSender(
        @SerializedName("type") val type: String,
        @SerializedName("name") val name: String? = null,
        @SerializedName("iconUrl") val iconUrl: String? = null
    )
}
