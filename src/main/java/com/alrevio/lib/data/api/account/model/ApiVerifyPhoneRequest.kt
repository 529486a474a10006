/*
 * Request body whose phone property is serialized under the JSON key "code".
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName

class ApiVerifyPhoneRequest(@SerializedName("code") val phone: String)
