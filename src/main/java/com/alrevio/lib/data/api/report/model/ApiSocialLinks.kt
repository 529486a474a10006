/*
 * Gson model of three optional social link strings, each read from the JSON key in its
 * SerializedName.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

data class ApiSocialLinks(
    @SerializedName("Twitter")
    var twitter: String? = null,
    @SerializedName("Facebook")
    var facebook: String? = null,
    @SerializedName("Google+")
    var googlePlus: String? = null
)
