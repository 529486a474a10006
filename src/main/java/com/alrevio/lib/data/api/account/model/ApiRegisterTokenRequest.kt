/*
 * Request body that Gson writes with the device type, device id and push token keys.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiRegisterTokenRequest(
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("pushToken") val pushToken: String
)
