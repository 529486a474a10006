/*
 * Base for Parcelable models that keep local photo paths, capped by maxNumberOfImages, along with
 * the uploads recorded for them; validateUploadedPhotos passes only when every photo within the
 * cap has an upload with the same localFile.
 */
package com.alrevio.lib.domain.model

import android.os.Parcelable

abstract class PhotosHolder(
    open var maxNumberOfImages: Int = 0,
    open val photos: MutableList<String> = mutableListOf()
) : Parcelable {
    var photoUploads: MutableList<PhotoUpload> = mutableListOf()

    val hasPhotos: Boolean
        get() = getSupportedPhotos().isNotEmpty()

    fun getSupportedPhotos() =
        if (photos.size <= maxNumberOfImages) {
            photos
        } else {
            photos.subList(0, maxNumberOfImages)
        }

    // Replaces earlier uploads of the same local files with the new ones.
    @Synchronized
    fun addUploadedPhotos(photoUploads: List<PhotoUpload>) {
        this.photoUploads.removeAll { uploaded ->
            photoUploads.map { it.localFile }.contains(uploaded.localFile)
        }
        this.photoUploads.addAll(photoUploads)
    }

    /**
     * Returns true when no photos fall within the cap.
     */
    fun validateUploadedPhotos(): Boolean =
        getSupportedPhotos().all { loadedPhoto ->
            photoUploads.map { it.localFile }.contains(loadedPhoto)
        }
}
