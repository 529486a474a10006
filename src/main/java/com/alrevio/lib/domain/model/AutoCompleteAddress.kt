/*
 * Holds one address suggestion with its place id; toString returns only the full address string.
 */
package com.alrevio.lib.domain.model

data class AutoCompleteAddress(
        val addressLine1: String,
        val addressLine2: String?,
        val address: String,
        val placeId: String
) {
    override fun toString(): String {
        return address
    }
}
