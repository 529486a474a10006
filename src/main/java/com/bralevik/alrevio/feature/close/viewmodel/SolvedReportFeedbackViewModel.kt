/*
 * Collects feedback on a solved report: four ratings, comments and photos, plus the question
 * answers from the base class. init subscribes to the use case's submission results for this
 * authority and feedback. submit only marks the state Submitted and asks the use case to send, so
 * the outcome reaches the UI through that subscription, which means init must run before submit.
 * Each added photo starts its own upload, tracked per path in photosDisposableMap. Removing a
 * photo drops it from the list and from the upload records, then deletes the file.
 */
package com.bralevik.alrevio.feature.close.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.bralevik.alrevio.domain.award.usecase.fetch.FetchAwardUseCase
import com.bralevik.alrevio.framework.addTo
import com.alrevio.lib.domain.model.SolvedReportFeedback
import com.alrevio.lib.domain.repository.AuthorityRepository
import com.alrevio.lib.domain.usecase.SendReportFeedbackUseCase
import common.media.photo.storage.local.manager.PhotoManager

class SolvedReportFeedbackViewModel (
    private val sendReportFeedbackUseCase: SendReportFeedbackUseCase,
    private val photoManager: PhotoManager,
    savedState: SavedStateHandle,
    private val fetchAwardUseCase: FetchAwardUseCase,
    authorityRepository: AuthorityRepository
) : BaseReportFeedbackViewModel(authorityRepository, savedState) {

    /**
     * The feedback is restored from a value written by saveState, or starts empty.
     */
    override val feedback: SolvedReportFeedback = savedState.get(KEY_FEEDBACK) ?: SolvedReportFeedback()
    val snapshot = feedback

    override fun init(
        authorityId: Long,
        authorityName: String,
        logo: String?,
        logoId: Int?,
        reference: String?
    ) {
        super.init(authorityId, authorityName, logo, logoId, reference)
        // The subscription is kept in submitDisposable so that onCleared disposes it. Each result
        // is mapped to a UiState before it is posted.
        submitDisposable = sendReportFeedbackUseCase.observeSubmission(authorityId, feedback).P { mapSendResult(it) }.W { mutableUiState.value = it }
    }

    private fun mapSendResult(it: SendReportFeedbackUseCase.Result): BaseReportFeedbackViewModel.UiState {
        return when (it) {
            is SendReportFeedbackUseCase.Result.Failure -> {
                // On failure, the retry lambda calls submit again, which reuses the subscription
                // made in init.
                retryAction.value = { submit() }
                BaseReportFeedbackViewModel.UiState.Error(it.throwable)
            }
            else -> {
                // Any result other than Failure triggers an award fetch with arguments true and
                // 2L, and its errors go to logError. The state returned is Idle.
                fetchAwardUseCase.execute(true, 2L).C(::onAwardFetched, ::logError)
                BaseReportFeedbackViewModel.UiState.Idle
            }
        }
    }

    override fun submit() {
        // Submitted is posted before the send starts, so the UI shows the pending state until
        // mapSendResult replaces it.
        mutableUiState.value = BaseReportFeedbackViewModel.UiState.Submitted
        sendReportFeedbackUseCase.submit()
    }

    fun addPhoto(newPhoto: String) {
        // The path is added to the model first, so the upload started in onPhotoAdded sees it in
        // feedback.
        feedback.photos.add(newPhoto)
        onPhotoAdded(newPhoto)
    }

    fun removePhoto(photoToDelete: String) {
        feedback.photos.remove(photoToDelete)
        onPhotoRemoved(photoToDelete)
        // The local file is deleted last, after the model and upload records no longer reference
        // it.
        photoManager.deletePhoto(photoToDelete)
    }

    fun setComments(comments: String?) {
        feedback.comments = comments
    }

    fun setSpeedRating(speed: Int?) {
        feedback.speedRating = speed
    }

    fun setCommunicationRating(communication: Int?) {
        feedback.communicationRating = communication
    }

    fun setOverallRating(overall: Int?) {
        feedback.overallRating = overall
    }

    fun setQualityRating(quality: Int?) {
        feedback.qualityRating = quality
    }

    fun getComments(): String? {
        return feedback.comments
    }

    fun getSpeedRating(): Int? {
        return feedback.speedRating
    }

    fun getCommunicationRating(): Int? {
        return feedback.communicationRating
    }

    fun getOverallRating(): Int? {
        return feedback.overallRating
    }

    fun getQualityRating(): Int? {
        return feedback.qualityRating
    }

    fun isExperienceRatingValid(): Boolean {
        // The rule for a valid rating is decided by the feedback model, not here.
        return feedback.isExperienceRatingValid
    }

    fun cachePhotoDirectory(path: String) {
        // This passes the directory to photoManager, which handles the photo files.
        photoManager.setPhotoDirectory(path)
    }

    override fun onPhotoAdded(photo: String) {
        super.onPhotoAdded(photo)
        // Once every pending photo upload has finished, let the use case know.
        val disposable = sendReportFeedbackUseCase.uploadPhotos(feedback).r().k {
            if (photosDisposableMap.values.all { it.isDisposed })
                sendReportFeedbackUseCase.notifyPhotosUploaded()
        }.u()
        // The upload is also added to disposables so that it is released together with the view
        // model.
        disposable.addTo(disposables)
        // The map is keyed by path, so adding the same path again replaces the tracked upload for
        // that photo.
        photosDisposableMap[photo] = disposable
    }

    override fun onPhotoRemoved(photo: String) {
        super.onPhotoRemoved(photo)

        // Every upload record whose localFile matches the removed path is dropped, so none of them
        // stays in the feedback.
        feedback.photoUploads.removeAll { it.localFile == photo }
    }

    private fun onAwardFetched(list: List<*>) {}

    private fun logError(e: Throwable) {
        k.a.a.a_4.c(e)
    }
}
