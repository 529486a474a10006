package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

/**
 * Only addressLine2 is optional; a null value is left out of the JSON body.
 */
data class ApiUpdateAddressRequest(
    @SerializedName("address") val address: String,
    @SerializedName("suburb") val suburb: String,
    @SerializedName("state") val state: String,
    @SerializedName("postcode") val postcode: String,
    @SerializedName("country") val country: String,
    @SerializedName("lga") val lga: String,
    @SerializedName("addressLine2") val addressLine2: String?
)
