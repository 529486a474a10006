/*
 * Holds a user's feedback as an optional overall rating, two maps from Int keys to
 * ReportFeedbackSelection, and optional comments, and converts it to and from an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must use the same field order: rating flag and value,
 * multiple-selection count and entries, single-selection count and entries, then comments. Each
 * map entry is its Int key followed by the selection's own parcel data.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Model wrapping the feedback provided by the user.
 */
data class UnsolvedReportFeedback(
    var overallRating : Int? = null,
    override var multipleSelections: MutableMap<Int, ReportFeedbackSelection> = mutableMapOf(),
    override var singleSelections: MutableMap<Int, ReportFeedbackSelection> = mutableMapOf(),
    var comments: String? = null
) : ReportFeedback, Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0/1 flag records whether a rating follows, because a nullable Int can't be written
        // directly; a rating of 4 is written as 1, 4, and null is written as a single 0.
        if (overallRating == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(overallRating!!);
        }

        // Write multiple selections
        dest.writeInt(multipleSelections.size)

        // The count written just above tells the reader how many key/selection pairs to read back.
        for (selection in multipleSelections) {
            dest.writeInt(selection.key)
            selection.value.writeToParcel(dest, flags)
        }

        // Write single selections
        dest.writeInt(singleSelections.size)

        for (selection in singleSelections) {
            dest.writeInt(selection.key)
            selection.value.writeToParcel(dest, flags)
        }

        dest.writeString(comments)
    }

    override fun describeContents(): Int = 0;
    companion object CREATOR : Parcelable.Creator<UnsolvedReportFeedback> {
        override fun createFromParcel(parcel: Parcel): UnsolvedReportFeedback {
            // The flag is read first, and a second readInt for the value happens only when the
            // flag is non-zero.
            val overallRating = if (parcel.readInt() == 0) null else parcel.readInt()

            var sizeOfIterator: Int

            // Read the multiple selection
            sizeOfIterator = parcel.readInt()
            val mapOfMultipleSelections = mutableMapOf<Int, ReportFeedbackSelection>()

            // With a count of 0 the range 0..-1 is empty, so no entries are read.
            for (i in 0..sizeOfIterator-1) {
                mapOfMultipleSelections[parcel.readInt()] = ReportFeedbackSelection.createFromParcel(parcel)
            }

            // Read the single selection
            sizeOfIterator = parcel.readInt()
            val mapOfSingleSelections = mutableMapOf<Int, ReportFeedbackSelection>()

            for (i in 0..sizeOfIterator-1) {
                mapOfSingleSelections[parcel.readInt()] = ReportFeedbackSelection.createFromParcel(parcel)
            }

            val comments = parcel.readString()

            return UnsolvedReportFeedback(
                overallRating, mapOfMultipleSelections, mapOfSingleSelections, comments
            );
        }

        override fun newArray(size: Int) = arrayOfNulls<UnsolvedReportFeedback>(size)
    }
}
