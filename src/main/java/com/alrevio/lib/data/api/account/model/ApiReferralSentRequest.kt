package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

/**
 * Gson writes this body with only the "code" key.
 */
data class ApiReferralSentRequest(
    @SerializedName("code") val code: String
)
