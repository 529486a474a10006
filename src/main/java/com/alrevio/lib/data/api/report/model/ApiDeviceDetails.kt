package com.alrevio.lib.data.api.report.model

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 * Device details used within create report api call
 * @property installationId  id
 * @property appVersion  appVersion
 */
data class ApiDeviceDetails(

    /** ID **/
    @SerializedName("id")
    val installationId: String,

    /** App version **/
    @SerializedName("appVersion")
    val appVersion: String

) {

    /** Brand **/
    @SerializedName("brand")
    val brand: String = Build.MANUFACTURER

    /** Model **/
    @SerializedName("model")
    val model: String = Build.MODEL

    /** OS Name **/
    @SerializedName("osName")
    val osName = "Android"

    /** OS Version **/
    @SerializedName("osVersion")
    val osVersion: String = Build.VERSION.RELEASE
}
