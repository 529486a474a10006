/*
 * A geographic point with an optional address, forming one outcome of a location query. Equality
 * and hashing use only latitude and longitude, so two points with different addresses are equal.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.text.DecimalFormat

data class Location(
    val latitude: Double,
    val longitude: Double,
    var address: String? = null
): LocationQueryResult(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in the order CREATOR reads: latitude, longitude, then the nullable address.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeString(address)
    }

    /**
     * Copies both points into platform Location objects and returns their distanceTo result, which
     * is in metres.
     */
    fun distanceTo(location: Location): Float {
        val thisLocation = android.location.Location("")
        thisLocation.latitude = this.latitude
        thisLocation.longitude = this.longitude

        val requestLocation = android.location.Location("")
        requestLocation.latitude = location.latitude
        requestLocation.longitude = location.longitude

        return thisLocation.distanceTo(requestLocation)
    }

    /**
     * Ignores address, matching hashCode, and anything that is not a Location gives false.
     */
    override fun equals(other: Any?) = (other as? Location)?.let {
        val location = it
        location.latitude == latitude && location.longitude == longitude
    } ?: false

    override fun hashCode(): Int =
        latitude.hashCode() * 31 + longitude.hashCode()


    override fun toString(): String {
        // The pattern always shows five decimals, so 51.5 prints as 51.50000.
        val df = DecimalFormat("0.00000")
        return "${df.format(latitude)}, ${df.format(longitude)}"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Location> {
            override fun createFromParcel(out: Parcel) = Location(
                out.readDouble(),
                out.readDouble(),
                out.readString()
            )

            override fun newArray(size: Int): Array<Location?> =
                arrayOfNulls(size)
        }
    }
}
