package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

/**
 * Tokens returned by every sign-in call, including the refresh-token grant.
 */
data class ApiSignInResponse(
    @SerializedName("accessToken") val accessToken: String?,
    @SerializedName("refreshToken") val refreshToken: String?,
    @SerializedName("tokenType") val tokenType: String?
)
