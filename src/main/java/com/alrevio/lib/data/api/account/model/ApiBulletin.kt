/*
 * Gson model of a bulletin with its type, link, header and background, each optional and null by
 * default.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiBulletin(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("header") val header: String? = null,
    @SerializedName("background") val background: String? = null
)
