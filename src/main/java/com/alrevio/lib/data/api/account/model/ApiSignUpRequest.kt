/*
 * Gson request body for sign-up, serialized under the keys email and password.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiSignUpRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String
)
