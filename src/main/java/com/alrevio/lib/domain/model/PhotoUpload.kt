/*
 * Ties a local file path to the bucket and key it maps to.
 */
package com.alrevio.lib.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class PhotoUpload(
    val bucket: String,
    val key: String,
    val localFile: String
) : Parcelable
