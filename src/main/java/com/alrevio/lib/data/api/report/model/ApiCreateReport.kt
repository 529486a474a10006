package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

data class ApiCreateReport(

    /** Uploaded files **/
    var uploads: List<Upload>? = null,

    /** Report Info **/
    @SerializedName("report")
    val report: Report,

    /** Incident type **/
    var incidentType: IncidentType,

    /** Category **/
    var category: Category? = null,

    /** Additional fields **/
    @SerializedName("additionalFields")
    var additionalFields: List<ApiAdditionalFieldInstance>? = null,

    /** User details **/
    @SerializedName("snapper")
    var userDetails: ApiUserDetails? = null,

    /** Device info **/
    @SerializedName("device")
    var deviceDetails: ApiDeviceDetails

) {

    /**
     * Longitude is sent under the key "long" while the property is lng, so renaming the property
     * keeps the wire key unchanged.
     */
    data class Report(
        /** The authority ID **/
        var authorityId: Int,

        /** Address of the incident **/
        var address: String? = null,

        /** The latitude incident location **/
        @SerializedName("lat")
        var lat: Double,

        /** The longitude of the incident location **/
        @SerializedName("long")
        var lng: Double,

        /** Reported notes **/
        var notes: String? = null,

        /** Whether the report is call-only **/
        var isCallOnly: Boolean = false,

        /** Language **/
        var language: String? = null,

    )

    data class IncidentType(
        val id: String,
        val name: String
    )

    data class Category(
        val id: Int,
        val name: String
    )

    sealed class Upload(
        val type: String,
        val bucket: String,
        val key: String,
        val exif: Map<String, String>
    ) {

        /**
         * Always reports type "image" and passes its bucket, key and exif to the base fields.
         */
        data class PhotoUpload(
            val imageBucket: String,
            val imageKey: String,
            val imageExif: Map<String, String>
        ) : Upload("image", imageBucket, imageKey, imageExif)
    }
}
