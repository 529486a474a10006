/*
 * A single shared failed-upload value. It parcels as one int and unparcels back to the same
 * object, so identity comparisons still hold after a parcel round trip.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

object FailedPhotoUpload : PhotoUpload("", "", "") {

    @JvmField
    val CREATOR = object : Parcelable.Creator<FailedPhotoUpload> {
        override fun createFromParcel(out: Parcel): FailedPhotoUpload {
            out.readInt()
            return FailedPhotoUpload
        }

        override fun newArray(size: Int): Array<FailedPhotoUpload?> =
            arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
