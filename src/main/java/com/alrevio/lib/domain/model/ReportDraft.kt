/*
 * ReportDraft holds a report while it is being written: incident type details, notes, extra
 * fields, dates, authority flags, location, photos and status. It travels between Android
 * components as a Parcelable. Assigning incidentType copies its values into flat fields and into
 * parcelableIncidentType, and only those fields are parceled. writeToParcel and
 * Creator.createFromParcel must handle fields in the same order. Each nullable non-string value is
 * preceded by a 1 or 0 presence int. locationUpdated starts true when a location is passed in, can
 * only change from false to true, and is used by isEmpty.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlin.properties.Delegates

/**
 * Creator passes the constructor parameters by position, so reordering or inserting a parameter
 * shifts every later argument.
 */
class ReportDraft(
    var dbId: Long? = null,

    var incidentTypeId: String? = null,
    var incidentTypeUniqueId: String? = null,
    var incidentTypeName: String? = null,
    var incidentTypeIconUrl: String? = null,
    var authorityName: String? = null,
    var authorityLogo: String? = null,
    var category: IncidentType.Category? = null,
    var notes: String = "",
    val additionalFields: MutableMap<String, String> = mutableMapOf(),
    var modificationDate: Date = Date(),
    var reportDate: Date = Date(),

    var authorityId: Int? = null,
    var authorityIsSubscribed: Boolean = false,
    var authorityIsBasic: Boolean = false,
    var byLocalEmail: Boolean = false,

    var location: Location? = null,
    var manualAddress: String? = null,

    var status: ReportStatus = ReportStatus.DRAFT,

    override val photos: MutableList<String> = mutableListOf(),

    var includeUserDetails: Boolean = true,

    var isCallOnly: Boolean = false,

    override var maxNumberOfImages: Int = 0,

    var parcelableIncidentType: IncidentType? = null,

    private var locationUpdated: Boolean = location != null
) : PhotosHolder(maxNumberOfImages, photos) {

    // Copies the incident type's details into the draft; a different type resets the additional fields
    var incidentType: IncidentType? by Delegates.observable(null as IncidentType?) { _, oldValue, newValue ->
        parcelableIncidentType = newValue
        // A null type clears each of these fields; the flags fall back to false and
        // maxNumberOfImages falls back to 0.
        incidentTypeId = newValue?.typeId
        incidentTypeUniqueId = newValue?.uniqueId
        incidentTypeName = newValue?.name
        incidentTypeIconUrl = newValue?.iconUrl
        authorityName = newValue?.authorityName
        authorityLogo = newValue?.authorityLogo
        authorityIsBasic = newValue?.authorityIsBasic ?: false
        authorityId = newValue?.authorityId
        maxNumberOfImages = newValue?.maxNumberOfImages ?: 0
        byLocalEmail = newValue?.byLocalEmail ?: false
        // Switching between types with different typeIds, or setting null after a type, empties
        // the map. Reassigning a type with the same typeId keeps the entries already entered.
        if (newValue?.typeId != oldValue?.typeId) {
            additionalFields.clear()
        }
    }

    /**
     * A manual address takes precedence over the address carried by the location.
     */
    val address: String?
        get() = manualAddress ?: location?.address

    /**
     * Notes and additional fields are ignored here, so a draft containing only notes still counts
     * as empty.
     */
    val isEmpty: Boolean
        get() = incidentTypeId == null && photos.isEmpty()
        && !locationUpdated

    /**
     * The report date is refreshed on every call, even when no address is missing.
     */
    fun fillMissingFields(incidentAddress: String? = null) {
        reportDate = Date()
        // If location is null, the safe call keeps it null and the given address is dropped.
        if (address.isNullOrBlank()) {
            // Without an address, the location takes the given one
            location = location?.copy(address = incidentAddress)
        }
    }

    fun onLocationUpdated(locationUpdated: Boolean) {
        // Once set, the flag stays set
        if (!this.locationUpdated)
            this.locationUpdated = locationUpdated
    }

    fun setAdditionalField(name: String, value: String) {
        // Writing an existing name overwrites its previous value.
        additionalFields[name] = value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 1 or 0 tells the reader whether a value follows. The same pattern is used for
        // category, authorityId, location and parcelableIncidentType.
        dbId?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)

        out.writeString(incidentTypeId)
        out.writeString(incidentTypeUniqueId)
        out.writeString(incidentTypeName)
        out.writeString(incidentTypeIconUrl)

        out.writeString(authorityName)
        out.writeString(authorityLogo)
        category?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(notes)
        // The count comes first so the reader knows how many key/value string pairs to read.
        out.writeInt(additionalFields.size)
        additionalFields.forEach {
            out.writeString(it.key)
            out.writeString(it.value)
        }
        // Dates are written as Serializable objects and cast back to Date when read.
        out.writeSerializable(modificationDate)
        out.writeSerializable(reportDate)

        authorityId?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        out.writeInt(if (authorityIsSubscribed) 1 else 0)
        out.writeInt(if (authorityIsBasic) 1 else 0)
        out.writeInt(if (byLocalEmail) 1 else 0)

        location?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(manualAddress)

        // The status is stored by its enum name. valueOf throws IllegalArgumentException if the
        // reader has no constant with that name.
        out.writeString(status.name)

        out.writeStringList(photos)

        out.writeInt(if (includeUserDetails) 1 else 0)
        out.writeInt(if (isCallOnly) 1 else 0)
        out.writeInt(maxNumberOfImages)

        // The incidentType property itself is not written. A rebuilt draft has a null
        // incidentType, but this copy and the flat fields are restored.
        parcelableIncidentType?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        out.writeInt(if (locationUpdated) 1 else 0)
    }

    class Creator : Parcelable.Creator<ReportDraft> {
        override fun createFromParcel(source: Parcel): ReportDraft {
            // Each read mirrors one write in writeToParcel, in the same order.
            val dbId = if (source.readInt() != 0) source.readLong() else null

            val incidentTypeId: String? = source.readString()
            val incidentTypeUniqueId: String? = source.readString()
            val incidentTypeName: String? = source.readString()
            val incidentTypeIconUrl: String? = source.readString()

            val authorityName: String? = source.readString()
            val authorityLogo: String? = source.readString()
            val category = if (source.readInt() != 0)
                IncidentType.Category.CREATOR.createFromParcel(source) else null
            // notes is written from a non-null String, so the value read back is expected to be
            // non-null.
            val notes: String = source.readString()!!
            val additionalFieldsSize = source.readInt()
            val additionalFields = mutableMapOf<String, String>()
            for (i in 0 until additionalFieldsSize) {
                // The key is read before the value, matching the order in which they are written.
                additionalFields[source.readString()!!] = source.readString()!!
            }
            val modificationDate: Date = source.readSerializable() as Date
            val reportDate: Date = source.readSerializable() as Date

            val authorityId = if (source.readInt() != 0) source.readInt() else null
            val authorityIsSubscribed = source.readInt() != 0
            val authorityIsBasic = source.readInt() != 0
            val byLocalEmail = source.readInt() != 0

            val location = if (source.readInt() != 0)
                Location.CREATOR.createFromParcel(source) else null
            val manualAddress: String? = source.readString()

            val status = ReportStatus.valueOf(source.readString()!!)

            val photos = mutableListOf<String>()
            source.readStringList(photos)

            val includeUserDetails = source.readInt() != 0
            val isCallOnly = source.readInt() != 0
            val maxNumberOfImages = source.readInt()

            val parcelableIncidentType =
                if (source.readInt() != 0) IncidentType.CREATOR.createFromParcel(source) else null

            val locationUpdated = source.readInt() != 0

            // The incidentType observer does not run for constructor arguments, so the restored
            // flat fields keep their parceled values.
            return ReportDraft(
                dbId, incidentTypeId, incidentTypeUniqueId, incidentTypeName, incidentTypeIconUrl,
                authorityName, authorityLogo, category, notes, additionalFields,
                modificationDate, reportDate, authorityId, authorityIsSubscribed,
                authorityIsBasic, byLocalEmail, location, manualAddress, status, photos,
                includeUserDetails, isCallOnly, maxNumberOfImages,
                parcelableIncidentType, locationUpdated
            )
        }

        override fun newArray(size: Int): Array<ReportDraft?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val DEFAULT_REPORT_LOCATION_ZOOM = 0f

        @JvmField
        val CREATOR: Parcelable.Creator<ReportDraft> = Creator()
    }

}
