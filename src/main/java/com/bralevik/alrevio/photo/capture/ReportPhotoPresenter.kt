/*
 * Links photo capture to a report: saving, deleting, the photo holder and the file prefix all go
 * through reportModel. reportModel must be assigned before any of these is used.
 */
package com.bralevik.alrevio.photo.capture

import com.bralevik.alrevio.image.process.PhotoWriter
import com.bralevik.alrevio.image.process.ScaledImageSaver
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel
import com.alrevio.lib.domain.model.ReportDraft

class ReportPhotoPresenter(processPhoto: ScaledImageSaver,
                           compressPhotoUseCase: PhotoWriter)
    : PhotoCaptureViewModel(processPhoto, compressPhotoUseCase) {

    lateinit var reportModel: ReportViewModel

    override fun savePhoto(photoToAdd: String) {
        reportModel.addPhoto(photoToAdd)
    }

    override fun deletePhoto(photoToDelete: String) {
        reportModel.removePhoto(photoToDelete)
    }

    /**
     * Reading this throws IllegalStateException while the draft has no dbId.
     */
    override val filePrefix: String get() = reportModel.reportDraft.dbId?.toString()
            ?: error("ReportDraft ID is null when trying to create an image dir for it")

    /**
     * Runs the base compression first, then stops and starts the upload for the path, which
     * restarts any upload already running for it.
     */
    override fun compressPhoto(path: String) {
        super.compressPhoto(path)
        reportModel.stopUpload(path)
        reportModel.startUpload(path)
    }

    override val photosHolder: ReportDraft get() = reportModel.reportDraft

}
