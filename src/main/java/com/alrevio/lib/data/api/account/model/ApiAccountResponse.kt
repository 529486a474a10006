/*
 * Gson model for an account response with an optional code and message.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiAccountResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?
)
