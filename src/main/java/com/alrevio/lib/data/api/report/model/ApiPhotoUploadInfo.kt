/*
 * Holds the upload target for report photos, parsed by Gson: a bucket, a folder within it, and a
 * set of access credentials that carry their own expiration.
 */
package com.alrevio.lib.data.api.report.model

import com.google.gson.annotations.SerializedName

data class ApiPhotoUploadInfo(
    @SerializedName("bucket") val bucket: String,
    @SerializedName("folder") val folder: String,
    @SerializedName("credentials") val credentials: Credentials
) {

    /**
     * The expiration is kept as a raw string, so any time check must parse it first.
     */
    data class Credentials(
        @SerializedName("accessKeyId") val accessKeyId: String,
        @SerializedName("secretAccessKey") val secretAccessKey: String,
        @SerializedName("sessionToken") val sessionToken: String,
        @SerializedName("expiration") val expiration: String
    )
}
