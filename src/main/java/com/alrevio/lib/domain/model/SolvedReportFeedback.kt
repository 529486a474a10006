/*
 * Holds four optional ratings, two maps of selections keyed by integer id, a photo list with an
 * image limit, and an optional comment, and converts them to and from an Android Parcel. The photo
 * list and the limit are also handed to PhotosHolder through its constructor. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: the four ratings, then
 * multipleSelections, then singleSelections, then photos, the limit and comments. Any change to
 * one side has to be matched on the other.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

data class SolvedReportFeedback(
  var overallRating: Int? = null,
  var communicationRating: Int? = null,
  var qualityRating: Int? = null,
  var speedRating: Int? = null,
  var multipleSelections: MutableMap<Int, ReportFeedbackSelection> = mutableMapOf(),
  var singleSelections: MutableMap<Int, ReportFeedbackSelection> = mutableMapOf(),
  override val photos: MutableList<String> = mutableListOf(),
  override var maxNumberOfImages: Int = 5,
  var comments: String? = null

) : PhotosHolder(maxNumberOfImages, photos) {

  /**
   * True only when the communication, quality and speed ratings are all set; overallRating is not
   * checked, so feedback with only an overall score returns false.
   */
  fun isExperienceRatingValid(): Boolean = communicationRating != null && qualityRating != null && speedRating != null

  override fun describeContents() = 0

  // Each nullable rating is written as a presence flag followed by its value.
  override fun writeToParcel(dest: Parcel, flags: Int) {

    // A null rating takes one int (0), while a rating of 4 takes two ints (1, 4); the reader
    // checks the flag first to know whether a value follows.
    overallRating.let {
      if (it == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeInt(it)
      }
    }

    communicationRating.let {
      if (it == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeInt(it)
      }
    }

    qualityRating.let {
      if (it == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeInt(it)
      }
    }

    speedRating.let {
      if (it == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeInt(it)
      }
    }

    // The entry count goes first so the reader knows how many key/value pairs to expect; each
    // value writes itself, and the reader rebuilds it with ReportFeedbackSelection.CREATOR, so
    // those two must stay in step.
    multipleSelections.let {
      val currentSize = it.size
      dest.writeInt(currentSize)
      multipleSelections.forEach {
        dest.writeInt(it.key)
        it.value.writeToParcel(dest, flags)
      }
    }
    // Same count-then-pairs layout; this block must stay after multipleSelections because the
    // reader expects them in that order.
    singleSelections.let {
      val currentSize = it.size
      dest.writeInt(currentSize)
      singleSelections.forEach {
        dest.writeInt(it.key)
        it.value.writeToParcel(dest, flags)
      }
    }

    dest.writeStringList(photos)
    dest.writeInt(maxNumberOfImages)

    // Comments come last and may be null.
    dest.writeString(comments)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<SolvedReportFeedback> = Creator()
  }


  class Creator : Parcelable.Creator<SolvedReportFeedback> {
    override fun createFromParcel(parcel: Parcel): SolvedReportFeedback {
      // The second readInt runs only when the flag is nonzero, which matches the writer's
      // one-or-two-int layout for each rating.
      val overallRating = if (parcel.readInt() == 0) null else parcel.readInt()
      val communicationRating = if (parcel.readInt() == 0) null else parcel.readInt()
      val qualityRating = if (parcel.readInt() == 0) null else parcel.readInt()
      val speedRating = if (parcel.readInt() == 0) null else parcel.readInt()

      val selectionSize = parcel.readInt()
      // LinkedHashMap keeps the entries in the order they were written; the count read just before
      // sets the initial capacity.
      val multipleSelections = LinkedHashMap<Int, ReportFeedbackSelection>(selectionSize)

      for (index in 0 until selectionSize) {
        val id = parcel.readInt()
        val reportFeedback = ReportFeedbackSelection.CREATOR.createFromParcel(parcel)
        multipleSelections[id] = reportFeedback
      }

      val spinnerSelectionSize = parcel.readInt()
      val singleSelections = LinkedHashMap<Int, ReportFeedbackSelection>(spinnerSelectionSize)

      for (index in 0 until spinnerSelectionSize) {
        val id = parcel.readInt()
        val reportFeedback = ReportFeedbackSelection.CREATOR.createFromParcel(parcel)
        singleSelections[id] = reportFeedback
      }

      val photos = parcel.createStringArrayList()
      val maxNumberImages = parcel.readInt()

      val comments = parcel.readString()

      // Arguments are positional and follow the constructor's parameter order.
      return SolvedReportFeedback(overallRating, communicationRating, qualityRating, speedRating, multipleSelections, singleSelections, photos, maxNumberImages, comments)
    }

    override fun newArray(size: Int) = arrayOfNulls<SolvedReportFeedback>(size)
  }
}
