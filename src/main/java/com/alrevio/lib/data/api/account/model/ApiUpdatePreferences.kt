package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

/**
 * Gson writes this body as {"preferences": {...}}.
 */
data class ApiUpdatePreferences(
    @SerializedName("preferences") val preferences: ApiUserDetails.ApiPreferences
)
