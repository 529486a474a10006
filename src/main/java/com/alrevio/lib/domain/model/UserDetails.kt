/*
 * Immutable user profile that can be passed between Android components through a Parcel. Derived
 * properties build display text and an emptiness check from the stored fields, merge fills blank
 * fields from another instance, and the Parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents user profile information.
 */
data class UserDetails(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val isEmailVerified: Boolean = false,
    val phone: String = "",
    val isPhoneVerified: Boolean = false,
    val address: String = "",
    val suburb: String = "",
    val state: String = "",
    val postcode: String = "",
    val country: String = "",
    val lga: String = "",
    val isAddressValidated: Boolean = false,
    val referralCode: String? = null,
    val remoteId: Long? = null
) : Parcelable {

    /**
     * Joins only the non-blank street, suburb and postcode with commas, leaving out state and
     * country; address "1 Main St", suburb "" and postcode "2000" give "1 Main St, 2000".
     */
    val fullAddress: String
        get() = listOf(address, suburb, postcode)
            .filter { it.isNotBlank() }
            .joinToString(", ")

    /**
     * Trim drops the separating space when either part is blank, so firstName "Ann" with an empty
     * lastName yields "Ann".
     */
    val name: String
        get() = "$firstName $lastName".trim()

    /**
     * Only name, phone and street-address parts count, so a profile holding just an email or
     * remoteId still reports empty.
     */
    val isEmpty: Boolean
        get() = firstName.isBlank() && lastName.isBlank() &&
                phone.isBlank() && address.isBlank() && suburb.isBlank() && postcode.isBlank()

    /**
     * Keeps this instance's non-blank strings and non-null ids and takes each gap from details;
     * the three verification flags always come from this. A null argument returns this unchanged.
     */
    fun merge(details: UserDetails?): UserDetails {
        if (details == null) return this
        return copy(
            firstName = firstName.ifBlank { details.firstName },
            lastName = lastName.ifBlank { details.lastName },
            email = email.ifBlank { details.email },
            phone = phone.ifBlank { details.phone },
            address = address.ifBlank { details.address },
            suburb = suburb.ifBlank { details.suburb },
            state = state.ifBlank { details.state },
            postcode = postcode.ifBlank { details.postcode },
            country = country.ifBlank { details.country },
            lga = lga.ifBlank { details.lga },
            referralCode = referralCode ?: details.referralCode,
            remoteId = remoteId ?: details.remoteId
        )
    }

    /**
     * Booleans arrive as ints where non-zero means true; the non-null assertions rely on the
     * writer storing every non-nullable string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeInt(if (isEmailVerified) 1 else 0)
        parcel.writeString(phone)
        parcel.writeInt(if (isPhoneVerified) 1 else 0)
        parcel.writeString(address)
        parcel.writeString(suburb)
        parcel.writeString(state)
        parcel.writeString(postcode)
        parcel.writeString(country)
        parcel.writeString(lga)
        parcel.writeInt(if (isAddressValidated) 1 else 0)
        parcel.writeString(referralCode)
        // A marker int precedes remoteId so the reader can tell null from a stored value: 0 means
        // absent, 1 means a long follows.
        if (remoteId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(remoteId)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<UserDetails> {
        override fun createFromParcel(parcel: Parcel): UserDetails = UserDetails(parcel)
        override fun newArray(size: Int): Array<UserDetails?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDetails> = Creator()
    }
}
