/*
 * A mutable value holder of address parts; every part is nullable and starts as null.
 */
package com.alrevio.lib.domain.model

data class AddressDetails(
    var address: String? = null,
    var suburb: String? = null,
    var state: String? = null,
    var postcode: String? = null,
    var country: String? = null,
    var lga: String? = null,
    var addressPlaceId: String? = null
)
