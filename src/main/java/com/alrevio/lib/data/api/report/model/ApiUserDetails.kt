/*
 * Optional user contact and address fields, each defaulting to null so any may be absent.
 */
package com.alrevio.lib.data.api.report.model

@Suppress("unused")
data class ApiUserDetails(
    val firstName: String? = null,
    val lastName: String? = null,
    val tel: String? = null,
    val email: String? = null,
    val address: String? = null,
    val suburb: String? = null,
    val postcode: String? = null
)
