/*
 * Holds a feedback report's four optional ratings, two integer-keyed maps of selections, photo
 * paths with an image limit and free-text comments, and moves them through an Android Parcel.
 * writeToParcel and the Parcel constructor walk the fields in the same order, so changing one
 * without the other shifts every later read onto the wrong value. Nested selections are written by
 * ReportFeedbackSelection itself and read back through its CREATOR.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

data class ReportFeedback(
    var overallRating: Int? = null,
    var communicationRating: Int? = null,
    var qualityRating: Int? = null,
    var speedRating: Int? = null,
    var multipleSelections: MutableMap<Int, ReportFeedbackSelection> = mutableMapOf(),
    var singleSelections: MutableMap<Int, ReportFeedbackSelection> = mutableMapOf(),
    override val photos: MutableList<String> = ArrayList(),
    override var maxNumberOfImages: Int = 5,
    var comments: String? = null
) : PhotosHolder(maxNumberOfImages, photos) {

    /**
     * Reads values in exactly the order writeToParcel writes them, and Kotlin evaluates the
     * arguments left to right, which keeps the reads in sequence. A zero flag gives null without
     * reading a value. A flag of 1 followed by 4 gives a rating of 4.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        (1..source.readInt()).associateTo(mutableMapOf<Int, ReportFeedbackSelection>()) {
            // The count comes first, and 1..0 is an empty range, so a count of zero reads no
            // entries. Each entry is a key followed by a nested selection. If a key repeats, the
            // last one read is kept.
            source.readInt() to ReportFeedbackSelection.CREATOR.createFromParcel(source)
        },
        (1..source.readInt()).associateTo(mutableMapOf<Int, ReportFeedbackSelection>()) {
            source.readInt() to ReportFeedbackSelection.CREATOR.createFromParcel(source)
        },
        source.createStringArrayList()!!,
        source.readInt(),
        source.readString()
    )

    fun isExperienceRatingValid(): Boolean {
        // Only the three experience ratings are required, and overallRating is not checked.
        return communicationRating != null && qualityRating != null && speedRating != null
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each optional rating is written as a presence flag followed by its value
        val overall = overallRating
        if (overall == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(overall)
        }
        val communication = communicationRating
        if (communication == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(communication)
        }
        val quality = qualityRating
        if (quality == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(quality)
        }
        val speed = speedRating
        if (speed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(speed)
        }
        // The size goes first so the reader knows how many key and selection pairs follow.
        dest.writeInt(multipleSelections.size)
        multipleSelections.forEach { (key, value) ->
            dest.writeInt(key)
            value.writeToParcel(dest, flags)
        }
        dest.writeInt(singleSelections.size)
        singleSelections.forEach { (key, value) ->
            dest.writeInt(key)
            value.writeToParcel(dest, flags)
        }
        dest.writeStringList(photos)
        dest.writeInt(maxNumberOfImages)
        dest.writeString(comments)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportFeedback> = object : Parcelable.Creator<ReportFeedback> {
            override fun createFromParcel(source: Parcel): ReportFeedback = ReportFeedback(source)
            override fun newArray(size: Int): Array<ReportFeedback?> = arrayOfNulls(size)
        }
    }
}
