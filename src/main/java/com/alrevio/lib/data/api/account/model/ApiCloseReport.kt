/*
 * Gson request body closing a report and stating whether it was solved.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiCloseReport(
    @SerializedName("solved") val solved: Boolean
)
