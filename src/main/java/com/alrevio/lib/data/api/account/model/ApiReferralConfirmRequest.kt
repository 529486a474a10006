/*
 * Gson request body that confirms a referral code with device details, as a plain class without
 * generated equals or copy.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName
import com.alrevio.lib.data.api.report.model.ApiDeviceDetails

class ApiReferralConfirmRequest(
    @SerializedName("code") val code: String,
    @SerializedName("deviceDetails") val deviceDetails: ApiDeviceDetails
)
