/*
 * Holds a user's account details as Gson reads them from JSON, with notification and email
 * preferences in a nested object. Every property is nullable and defaults to null, so a key
 * missing from the payload leaves its property null rather than failing to parse.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiUserDetails(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("referralCode") val referralCode: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("suburb") val suburb: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("postcode") val postcode: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("isPhoneVerified") val isPhoneVerified: Boolean? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("lga") val lga: String? = null,
    @SerializedName("isAddressValidated") val isAddressValidated: Boolean? = null,
    @SerializedName("deviceToken") val deviceToken: String? = null,
    @SerializedName("isPasswordSet") val isPasswordSet: Boolean? = null,
    @SerializedName("isAppleIdLinked") val isAppleIdLinked: Boolean? = null,
    @SerializedName("isGoogleIdLinked") val isGoogleIdLinked: Boolean? = null,
    @SerializedName("preferences") val preferences: ApiPreferences? = null
) {
    /**
     * The two research properties are read from the "isMarketingEmailSubscribed" and
     * "isMarketingNotificationSubscribed" keys, so their Kotlin names differ from the JSON.
     */
    data class ApiPreferences(
        @SerializedName("isReportUpdateEmailSubscribed") val isReportUpdateEmailSubscribed: Boolean? = null,
        @SerializedName("isReportUpdateNotificationSubscribed") val isReportUpdateNotificationSubscribed: Boolean? = null,
        @SerializedName("isMarketingEmailSubscribed") val isResearchEmailSubscribed: Boolean? = null,
        @SerializedName("isMarketingNotificationSubscribed") val isResearchNotificationSubscribed: Boolean? = null,
        @SerializedName("isNewsEmailSubscribed") val isNewsEmailSubscribed: Boolean? = null,
        @SerializedName("isNewsNotificationSubscribed") val isNewsNotificationSubscribed: Boolean? = null,
    )
}
