/*
 * Gson request body giving the reason for deleting the account.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

data class ApiDeleteAccount(@SerializedName("reason") val reason: String)
