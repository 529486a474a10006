/*
 * Pairs a field name with its value, filled by Gson from the JSON keys "name" and "value".
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

data class ApiAdditionalFieldInstance(
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: String?
)
