/*
 * Uploads report photos to S3. Upload credentials and target come from the report API, mapped into
 * PhotoUploadInfo. The photos are then sent in parallel on io threads through one shared
 * PhotoUploader. The combined result is a Completable that adds the successful uploads to the
 * holder.
 */
package com.alrevio.lib.data.manager

import com.alrevio.lib.data.api.ApiCaller
import com.alrevio.lib.data.api.service.ReportService
import com.alrevio.lib.domain.model.FailedPhotoUpload
import com.alrevio.lib.domain.model.PhotoUploadInfo
import com.alrevio.lib.domain.model.PhotosHolder
import com.alrevio.lib.domain.repository.PhotoUploadRepository
import app.data.mapper.PhotoUploadInfoMapper
import io.reactivex.Completable as a
import io.reactivex.Flowable as e_2
import io.reactivex.Single as p
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ReportPhotoUploader(private val reportApi: ReportService) : PhotoUploadRepository {

    override fun observeUploadInfo(): p<PhotoUploadInfo> {
        // fromCallable defers the API call until subscription, and any exception it throws becomes
        // the Single's error.
        return p.fromCallable {
            ApiCaller.execute(reportApi.getUploadCredentials())
        }.map(PhotoUploadInfoMapper::mapPhotoUploadInfo)

    }

    override fun uploadPhotos(info: PhotoUploadInfo, photosHolder: PhotosHolder, photos: List<String>): a {
        // One uploader, and so one S3 client, is shared by all the parallel rails.
        val uploader = PhotoUploader(info.credentials)
        return e_2.fromIterable<String>(photos)
                .parallel()
                .runOn(Schedulers.io())
                .map {
                    uploader.uploadPhoto(it, info)
                }.sequential().toList().flatMapCompletable { uploads ->
                    a.fromAction {
                        // Failed photos come back as FailedPhotoUpload rather than errors, so one
                        // failure does not fail the Completable; if every photo fails, an empty
                        // list is added.
                        uploads.filter { it != FailedPhotoUpload }.let {
                            photosHolder.addUploadedPhotos(it)
                            Timber.d("Success upload size ${it.size} on ${Thread.currentThread()}")
                            Timber.d("So far ${photosHolder.photoUploads.size} photos have been uploaded")
                        }
                    }
                }
    }
}
