/*
 * Uploads those supported photos of a holder that are not yet among its photo uploads. Upload info
 * is fetched from the repository only when no usable cached copy exists.
 */
package com.alrevio.lib.domain.submission

import com.alrevio.lib.domain.model.PhotoUploadInfo
import com.alrevio.lib.domain.model.EmptyPhotoUploadInfo
import com.alrevio.lib.domain.model.PhotosHolder
import com.alrevio.lib.domain.repository.PhotoUploadRepository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PhotoUploadUseCase(
    private val photoRepository: PhotoUploadRepository
) {
    private var photoUploadInfo: PhotoUploadInfo? = null

    // Reuses the cached upload info until its credentials expire
    private fun getPhotoUploadInfo2(): Single<PhotoUploadInfo> {
        val cached = photoUploadInfo

        // A null cache, EmptyPhotoUploadInfo or expired credentials force a repository fetch.
        val resolveInfo = if (cached != null && cached != EmptyPhotoUploadInfo &&
            !cached.credentials.isExpired()) {
            Single.just(cached)
        } else {
            photoRepository.observeUploadInfo()
        }

        return resolveInfo.doOnSuccess {
            photoUploadInfo = it
        }
    }

    internal fun uploadPhotos(photosHolder: PhotosHolder): Completable {

        val files = photosHolder.photoUploads.map { it.localFile }

        // Example: supported photos a, b and c, with uploads already holding a, leave b and c to
        // upload. Both lists are read when uploadPhotos is called, not at subscription.
        val filteredSupportedFiles = photosHolder.getSupportedPhotos()
            .filterNot {
                files.contains(it)
            }

        return getPhotoUploadInfo2()
            .flatMapCompletable {
                // Upload errors complete silently, but errors from fetching upload info still
                // reach the caller.
                photoRepository.uploadPhotos(it, photosHolder, filteredSupportedFiles)
                    .onErrorComplete()
            }
            .subscribeOn(Schedulers.io())
    }
}
