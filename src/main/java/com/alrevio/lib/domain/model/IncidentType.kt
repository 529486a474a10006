/*
 * Describes a reportable incident type and lets it travel through Android parcels. It carries the
 * type's authority, categories, required contact fields and extra form fields. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Booleans travel as 0/1
 * ints, and lists travel as a count followed by the items. The nullable image limit is written as
 * a presence flag, then the value. Category uses the same scheme inline, while AdditionalField
 * items go through writeParcelable and readParcelable with this class's loader.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

class IncidentType(
    val name: String,
    val displayName: String,
    val typeId: String,
    val uniqueId: String,
    val iconUrl: String?,
    val categories: List<Category>,
    val authorityId: Int,
    val authorityName: String,
    val authorityLogo: String? = null,
    val authorityType: String,
    var authorityEmail: String? = null,
    var authorityIsBasic: Boolean = false,
    var byLocalEmail: Boolean = false,
    var sortOrder: Int = 200,
    val emergencyNote: String? = null,
    val emergencyContact: String? = null,
    val compulsoryFields: List<String> = emptyList(),
    val isCallRecommended: Boolean = false,
    val isIncidentInfoEnabled: Boolean = false,
    val incidentInfoTitle: String? = null,
    val incidentInfoContent: String? = null,
    val isCallOnly: Boolean = false,
    val tooltip: String? = null,
    val isPrivate: Boolean = false,
    val maxNumberOfImages: Int? = null,
    val contactNumber: String? = null,
    val callRecommendedNote: String? = null,
    val additionalFields: List<AdditionalField> = emptyList()
) : Parcelable {
    /**
     * An empty compulsoryFields list makes email required by default, and a non-empty list
     * requires it only when EMAIL is listed.
     */
    fun isEmailCompulsory() = compulsoryFields.isEmpty() ||
        compulsoryFields.contains(IncidentTypeFieldNames.EMAIL)

    /**
     * Same default as email: with no list name counts as required, so emptyList() gives true here.
     */
    fun isNameCompulsory() = compulsoryFields.isEmpty() ||
        compulsoryFields.contains(IncidentTypeFieldNames.NAME)

    /**
     * Opposite default to email and name: telephone is required only when explicitly listed. For
     * example, emptyList() gives false while listOf("telephone") gives true.
     */
    fun isTelephoneCompulsory() = compulsoryFields.isNotEmpty() &&
        compulsoryFields.contains(IncidentTypeFieldNames.TELEPHONE)

    /**
     * Matches on uniqueId alone, so other differing fields are ignored. A null argument yields
     * false because null never equals the non-null uniqueId.
     */
    fun isSameTypeAs(type: IncidentType?) = type?.uniqueId == uniqueId

    /**
     * String conversion shows only displayName, so anything rendering this object as text shows
     * that label.
     */
    override fun toString(): String {
        return displayName
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here has a matching read at the same position in CREATOR. Adding, removing or
     * reordering a field in one place without the other shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(displayName)
        out.writeString(typeId)
        out.writeString(uniqueId)
        out.writeString(iconUrl)
        // The count goes first so the reader knows how many Category records follow, since
        // Category writes its fields inline without a class marker.
        out.writeInt(categories.size)
        categories.forEach { it.writeToParcel(out, flags) }
        out.writeInt(authorityId)
        out.writeString(authorityName)
        out.writeString(authorityLogo)
        out.writeString(authorityType)
        out.writeString(authorityEmail)

        // Booleans are stored as 1 or 0 and restored with != 0, so any non-zero int reads as true.
        var intVal = if (authorityIsBasic) 1 else 0
        out.writeInt(intVal)
        intVal = if (byLocalEmail) 1 else 0
        out.writeInt(intVal)

        out.writeInt(sortOrder)
        out.writeString(emergencyNote)
        out.writeString(emergencyContact)
        out.writeStringList(compulsoryFields)

        intVal = if (isCallRecommended) 1 else 0
        out.writeInt(intVal)
        intVal = if (isIncidentInfoEnabled) 1 else 0
        out.writeInt(intVal)

        out.writeString(incidentInfoTitle)
        out.writeString(incidentInfoContent)

        intVal = if (isCallOnly) 1 else 0
        out.writeInt(intVal)
        out.writeString(tooltip)
        intVal = if (isPrivate) 1 else 0
        out.writeInt(intVal)

        // The flag lets null survive the round trip. The reader sees 0 and returns null without
        // reading a value, while 1 is followed by the limit itself.
        if (maxNumberOfImages != null) {
            out.writeInt(1)
            out.writeInt(maxNumberOfImages)
        } else {
            out.writeInt(0)
        }

        out.writeString(contactNumber)
        out.writeString(callRecommendedNote)

        // Unlike categories, each item is written with writeParcelable, which also records its
        // class so readParcelable can rebuild it.
        out.writeInt(additionalFields.size)
        additionalFields.forEach { out.writeParcelable(it, flags) }
    }

    /**
     * One category of an incident type, parcelled field by field in the order its CREATOR reads
     * them back.
     */
    data class Category(
        val categoryId: Int,
        val name: String,
        var displayName: String,
        val iconUrl: String?,
        val sortOrder: Int
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(categoryId)
            out.writeString(name)
            out.writeString(displayName)
            out.writeString(iconUrl)
            out.writeInt(sortOrder)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Category> {
                // The two non-null strings are read with !!, so a parcel holding null there throws
                // while unparcelling.
                override fun createFromParcel(out: Parcel) =  Category(
                    out.readInt(),
                    out.readString()!!,
                    out.readString()!!,
                    out.readString(),
                    out.readInt()
                )

                override fun newArray(size: Int): Array<Category?> =
                    arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IncidentType> {
            // Arguments follow the constructor's order, which is also the write order. The
            // category list and additional field list each read their count first and then that
            // many items.
            override fun createFromParcel(out: Parcel) = IncidentType(
                out.readString()!!,
                out.readString()!!,
                out.readString()!!,
                out.readString()!!,
                out.readString(),
                (0 until out.readInt()).map { Category.CREATOR.createFromParcel(out) },
                out.readInt(),
                out.readString()!!,
                out.readString(),
                out.readString()!!,
                out.readString(),
                out.readInt() != 0,
                out.readInt() != 0,
                out.readInt(),
                out.readString(),
                out.readString(),
                out.createStringArrayList()!!,
                out.readInt() != 0,
                out.readInt() != 0,
                out.readString(),
                out.readString(),
                out.readInt() != 0,
                out.readString(),
                out.readInt() != 0,
                if(out.readInt() == 0) null else out.readInt(),
                out.readString(),
                out.readString(),
                (0 until out.readInt()).map { out.readParcelable<AdditionalField>(IncidentType::class.java.classLoader)!! }
            )

            override fun newArray(size: Int): Array<IncidentType?> = arrayOfNulls(size)
        }
    }
}
