/*
 * Request body for Google sign-in, which Gson writes with the details nested as an object under
 * "deviceDetails".
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

/**
 * The Google id token together with the details of the signing-in device.
 */
data class ApiSignInGoogleRequest(
    @SerializedName("token") val token: String,
    @SerializedName("deviceDetails") val deviceDetails: DeviceDetails
) {
    /**
     * Every device field is a non-null String, and each is written under the key named in its
     * annotation, such as "installId".
     */
    data class DeviceDetails(
        @SerializedName("manufacturer") val manufacturer: String,
        @SerializedName("installId") val installId: String,
        @SerializedName("deviceModel") val deviceModel: String,
        @SerializedName("osName") val osName: String,
        @SerializedName("osVersion") val osVersion: String,
        @SerializedName("appVersion") val appVersion: String
    )
}
