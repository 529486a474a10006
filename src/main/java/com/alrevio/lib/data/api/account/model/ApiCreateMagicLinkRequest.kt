/*
 * Gson request body with the email a magic link is requested for.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiCreateMagicLinkRequest(
    @SerializedName("email") val email: String
)
