/*
 * Compact authority record that Android can pass between components as a Parcelable: it is written
 * field by field and read back in the same order by its Creator.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AuthoritySummary(
    var id: Int = 0,
    var type: String,
    var fullName: String,
    var logo: String? = null,
    var isSubscribed: Boolean
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Parcel stores no field names, so this order must match createFromParcel exactly or values
     * shift.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(type)
        writeString(fullName)
        writeString(logo)
        // The boolean travels as an Int, 1 for true and 0 for false.
        writeInt((if (isSubscribed) 1 else 0))
    }

    class Creator : Parcelable.Creator<AuthoritySummary> {
        /**
         * The non-null assertions rely on type and fullName having been written non-null, which
         * the constructor requires.
         */
        override fun createFromParcel(source: Parcel): AuthoritySummary = AuthoritySummary(
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readInt() != 0
        )

        override fun newArray(size: Int): Array<AuthoritySummary?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthoritySummary> = Creator()
    }
}
