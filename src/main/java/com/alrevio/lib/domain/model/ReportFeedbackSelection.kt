/*
 * Holds a set of chosen integer options plus optional free text. It writes them to a Parcel as a
 * count, then each value, then the string, and the Parcel constructor reads them back in that same
 * order.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

data class ReportFeedbackSelection(
    var selections: Set<Int> = emptySet(),
    var additionalInput: String? = null
) : Parcelable {

    /**
     * A count of zero gives the empty range 1..0, so no values are read and the set comes back
     * empty.
     */
    constructor(source: Parcel) : this(
        (1..source.readInt()).map { source.readInt() }.toMutableSet(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(selections.size)
        selections.forEach { dest.writeInt(it) }
        dest.writeString(additionalInput)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportFeedbackSelection> = object :
            Parcelable.Creator<ReportFeedbackSelection> {
            override fun createFromParcel(source: Parcel): ReportFeedbackSelection =
                ReportFeedbackSelection(source)

            override fun newArray(size: Int): Array<ReportFeedbackSelection?> = arrayOfNulls(size)
        }
    }
}
