package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

/**
 * Null fields are left out of the JSON body by Gson.
 */
data class ApiUpdateUserProfile(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("phone") val phone: String?
)
