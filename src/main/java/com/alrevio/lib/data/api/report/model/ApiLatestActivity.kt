/*
 * Holds one latest-activity entry parsed by Gson, with an optional text-and-link body; createdAt
 * is kept as the raw JSON string rather than a parsed date.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

data class ApiLatestActivity(


    @SerializedName("type")
    val type: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("body")
    val body: Body?,

    @SerializedName("createdAt")
    val createdAt: String?
) {

    data class Body(

        @SerializedName("text")
        val text: String?,

        @SerializedName("link")
        val link: String?
    )


}
