/*
 * Adapts the shared photo capture flow to report feedback. Photos saved under the report_feedback
 * prefix are added, deleted or compressed through a ReportFeedbackViewModel, and that view model's
 * feedback object also serves as the photo holder.
 */
package com.bralevik.alrevio.feature.close.viewmodel

import com.bralevik.alrevio.image.process.PhotoWriter
import com.bralevik.alrevio.image.process.ScaledImageSaver
import com.bralevik.alrevio.photo.capture.PhotoCaptureViewModel
import com.alrevio.lib.domain.model.ReportFeedback

class ReportFeedbackPhotoHandler(
    processPhoto: ScaledImageSaver,
    compressPhotoUseCase: PhotoWriter
) : PhotoCaptureViewModel(processPhoto, compressPhotoUseCase) {

    override val filePrefix: String
        get() = FEEDBACK_PREFIX

    /**
     * Must be assigned before any override below runs, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reportFeedbackViewModel: ReportFeedbackViewModel

    override fun savePhoto(photoToAdd: String) {
        reportFeedbackViewModel.addPhoto(photoToAdd)
    }

    override fun deletePhoto(photoToDelete: String) {
        reportFeedbackViewModel.removePhoto(photoToDelete)
    }

    /**
     * After the base compression, any upload entry for this path is dropped before a new upload
     * starts, so the compressed file is not sent alongside a stale entry.
     */
    override fun compressPhoto(path: String) {
        super.compressPhoto(path)
        reportFeedbackViewModel.removePhotoUpload(path)
        reportFeedbackViewModel.uploadPhoto(path)
    }

    override val photosHolder: ReportFeedback get() = reportFeedbackViewModel.initialFeedback

    fun clearFeedbackDirectory() {
        reportFeedbackViewModel.clearPhotoDirectory(FEEDBACK_PREFIX)
    }

    companion object {
        private const val FEEDBACK_PREFIX = "report_feedback"
    }
}
