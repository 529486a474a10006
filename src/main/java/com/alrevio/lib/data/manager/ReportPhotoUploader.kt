package com.alrevio.lib.data.manager

import com.alrevio.lib.data.api.ApiCaller
import com.alrevio.lib.data.api.service.ReportService
import com.alrevio.lib.domain.model.FailedPhotoUpload
import com.alrevio.lib.domain.model.PhotoUploadInfo
import com.alrevio.lib.domain.model.PhotosHolder
import com.alrevio.lib.domain.repository.PhotoUploadRepository
import app.data.mapper.PhotoUploadInfoMapper
import f.a.a
import f.a.e_2
import f.a.p
import l.a.a as Timber

class ReportPhotoUploader(private val reportApi: ReportService) : PhotoUploadRepository {

    override fun observeUploadInfo(): p<PhotoUploadInfo> {
        return p.s {
            ApiCaller.execute(reportApi.getUploadCredentials())
        }.v(PhotoUploadInfoMapper.instance::mapPhotoUploadInfo)

    }

    override fun uploadPhotos(info: PhotoUploadInfo, photosHolder: PhotosHolder, photos: List<String>): a {
        // One uploader, and so one S3 client, is shared by every photo in this call.
        val uploader = PhotoUploader(info.credentials)
        return e_2.c<String>(photos)
                .f()
                .g(f.a.c0.a.b())
                .e {
                    // uploadPhoto never throws; failures come back as FailedPhotoUpload.
                    uploader.uploadPhoto(it, info)
                }.i().i().o { uploads ->
                    a.p {
                        // Failed uploads are dropped before saving, so the holder may gain fewer
                        // entries than photos.size.
                        uploads.filter { it != FailedPhotoUpload }.let {
                            photosHolder.addUploadedPhotos(it)
                            Timber.a_4.a("Success upload size ${it.size} on ${Thread.currentThread()}")
                            Timber.a_4.a("So far ${photosHolder.photoUploads.size} photos have been uploaded")
                        }
                    }
                }
    }
}
