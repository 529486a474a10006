/*
 * Gson request body carrying the email address for a password reset.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiPasswordResetRequest(
    @SerializedName("email")
    val email: String
)
