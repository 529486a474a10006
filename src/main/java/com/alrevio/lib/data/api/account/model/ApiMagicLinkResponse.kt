/*
 * Gson response model holding the session id returned for a magic link.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiMagicLinkResponse(
    @SerializedName("sessionId") val sessionId: String
)
