/*
 * Models an award with an optional category, completion date and viewed flag, and derives which
 * badge icon to show and whether to prompt. Award and its nested Category are parcelled by hand:
 * writeToParcel writes fields in a fixed order, and each Creator reads them back in that same
 * order.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

@Suppress("unused")
data class Award(
        val id: Long?,
        private val icon: String?,
        private val iconIncomplete: String?,
        val name: String,
        val description: String?,
        val sortOrder: Int,
        val category: Category?,
        val completedDate: Date?,
        var viewed: Boolean
) : Parcelable {
    /**
     * Computed once at construction; a completed award shows icon, and a null completedDate gives
     * iconIncomplete.
     */
    val badge = if (completedDate != null) icon else iconIncomplete
    val badgePreview = icon
    /**
     * Because this is fixed at construction, setting viewed to true later does not change
     * showPrompt on the same instance.
     */
    val showPrompt = completedDate != null && !viewed

    data class Category(
            val name: String,
            val sortOrder: Int
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeInt(sortOrder)
        }

        class Creator : Parcelable.Creator<Category> {

            override fun createFromParcel(parcel: Parcel): Category {
                return Category(parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Category> = Category.Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // An int flag comes before the id: 0 means null and no long follows, 1 means a long is
        // next.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        out.writeString(icon)
        out.writeString(iconIncomplete)
        out.writeString(name)
        out.writeString(description)
        out.writeInt(sortOrder)
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
        // Serializable writing accepts null, so completedDate needs no flag; createFromParcel
        // casts it back to Date?.
        out.writeSerializable(completedDate)
        out.writeInt(if (viewed) 1 else 0)
    }

    class Creator : Parcelable.Creator<Award> {

        override fun createFromParcel(parcel: Parcel): Award {
            // Arguments are evaluated in write order; each flag read decides whether the value
            // after it is read at all.
            return Award(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Date?,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Award?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Award> = Award.Creator()
    }
}
