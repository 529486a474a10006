/*
 * Describes one message in a report thread, with its status, optional star rating, text, creation
 * time and sender, and flattens it into a Parcel. Sender writes its four strings straight after
 * the parent's fields, so the parent's reader calls Sender(source) directly instead of going
 * through a flag or CREATOR. Both sides must keep the same field order.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ReportMessage(val status: String? = null,
                         val starRating: Int? = null,
                         val description: String? = null,
                         val message: String? = null,
                         val createdAt: Date,
                         val sender: Sender) : Parcelable {

    /**
     * The star rating uses a presence flag: 0 means null with no value following, and 1 means the
     * next int is the rating. createdAt comes back through Java serialization and is cast to Date.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        source.readString(),
        source.readSerializable() as Date,
        Sender(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(status)
        if (starRating == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(starRating)
        }
        writeString(description)
        writeString(message)
        writeSerializable(createdAt)
        sender.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportMessage> = object : Parcelable.Creator<ReportMessage> {
            override fun createFromParcel(source: Parcel): ReportMessage = ReportMessage(source)
            override fun newArray(size: Int): Array<ReportMessage?> = arrayOfNulls(size)
        }
    }

    data class Sender(val type: String,
    var name: String? = null,
    var iconUrl: String? = null,
    var initial: String? = null) : Parcelable {

        /**
         * True when type matches the SNAPPER constant ignoring case, so "snapper" and "Snapper"
         * both count.
         */
        val isSnapper: Boolean
            get() = Sender.SNAPPER.equals(this.type, ignoreCase = true)

        /**
         * type is written from a non-null property, so the non-null assertion holds for parcels
         * produced by writeToParcel.
         */
        constructor(source: Parcel) : this(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(type)
            writeString(name)
            writeString(iconUrl)
            writeString(initial)
        }

        companion object {
            private const val SNAPPER = "SNAPPER"
            private const val SOLVER = "SOLVER"
            private const val SSS = "SSS"

            @JvmField
            val CREATOR: Parcelable.Creator<Sender> = object : Parcelable.Creator<Sender> {
                override fun createFromParcel(source: Parcel): Sender = Sender(source)
                override fun newArray(size: Int): Array<Sender?> = arrayOfNulls(size)
            }
        }
    }
}
