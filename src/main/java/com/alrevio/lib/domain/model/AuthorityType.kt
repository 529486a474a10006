/*
 * Holds an authority type's numeric id and label, and lets Android pass it across components as a
 * Parcel: writeToParcel writes id then type, and Creator reads them back.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AuthorityType(
        val id: Int,
        val type: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(type)
    }

    class Creator : Parcelable.Creator<AuthorityType> {

        override fun createFromParcel(parcel: Parcel): AuthorityType {
            // Reads must follow the write order, int before string, or the values would land in
            // the wrong fields.
            return AuthorityType(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AuthorityType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthorityType> = Creator()
    }
}
