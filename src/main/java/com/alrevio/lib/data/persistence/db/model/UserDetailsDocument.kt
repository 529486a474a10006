/*
 * ObjectBox entity that persists one user's contact and address details as a flat record, each
 * validation flag stored beside the value it covers.
 */
package com.alrevio.lib.data.persistence.db.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The id has no default and must be supplied; firstName, lastName, state, country and lga are
 * nullable yet default to empty strings, while referralCode and remoteId default to null.
 */
@Entity
data class UserDetailsDocument(
    @Id
    var id: Long,
    var name: String = "",
    var firstName: String? = "",
    var lastName: String? = "",
    var tel: String = "",
    var isPhoneVerified: Boolean = false,
    var email: String = "",
    var isEmailVerified: Boolean = false,
    var address: String = "",
    var suburb: String = "",
    var state: String? = "",
    var postcode: String = "",
    var country: String? = "",
    var lga: String? = "",
    var isAddressValidated: Boolean = false,
    var referralCode: String? = null, var remoteId: Long? = null
)
