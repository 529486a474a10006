/*
 * Body with the device type and the new phone number, under those two keys.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiUpdatePhoneRequest(
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("phone") val phone: String
)
