/*
 * Holds the feedback being written for one report in one ReportFeedback instance: ratings, choice
 * answers with extra text, comments and photos. That instance can be stored in the
 * SavedStateHandle and restored from it. loadReport sets the report details, resolves a logo and
 * maps the use case's feedback results to ViewState values. Photo changes start uploads that are
 * tracked per path, and once all of them have ended the use case is told the feedback is ready.
 * submitReport posts Submitted and signals the use case.
 */
package com.bralevik.alrevio.feature.close.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.data.db.PhotoFileManager
import com.bralevik.alrevio.awards.AwardPromptScheduler
import com.bralevik.alrevio.feature.report.base.presentation.BaseReportViewModel
import com.bralevik.alrevio.framework.addTo
import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.model.ReportFeedback
import com.alrevio.lib.domain.model.ReportFeedbackSelection
import com.alrevio.lib.domain.repository.AuthorityRepository
import com.alrevio.lib.domain.submission.FeedbackSubmitUseCase
import io.reactivex.disposables.Disposable
import timber.log.Timber

class ReportFeedbackViewModel(
    private val sendReportFeedbackUseCase: FeedbackSubmitUseCase,
    private val photoManager: PhotoFileManager,
    private val savedState: SavedStateHandle,
    private val fetchAwardUseCase: AwardPromptScheduler,
    private val authorityRepository: AuthorityRepository
) : BaseReportViewModel() {
    var reportId: Long = 0L
        private set
    lateinit var authorityName: String
    var subject: String? = null
        private set
    var description: String? = null
        private set
    var isSubmitEnabled: Boolean = true
        private set

    private var fetchDisposable: Disposable? = null
    private var authorityDisposable: Disposable? = null

    private val mutableViewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = mutableViewState

    /**
     * Restored only if saveFeedback ran earlier; otherwise a new empty ReportFeedback.
     * initialFeedback is this same instance, so edits made through the setters show through it.
     */
    private val feedback = savedState.get<ReportFeedback>(KEY_FEEDBACK) ?: ReportFeedback()
    val initialFeedback = feedback

    val qualityRating: Int? get() = feedback.qualityRating
    val speedRating: Int? get() = feedback.speedRating
    val overallRating: Int? get() = feedback.overallRating
    val communicationRating: Int? get() = feedback.communicationRating

    private val mutableLogo = MutableLiveData<String>()
    val logo: LiveData<String> = mutableLogo

    val comments: String?
        get() = feedback.comments

    /**
     * Multiple-choice entries win over single-choice ones at the same index; with neither entry,
     * or no additional input, the result is an empty string.
     */
    fun getAdditionalInput(index: Int): String =
        (feedback.multipleSelections[index] ?: feedback.singleSelections[index])?.additionalInput ?: ""

    /**
     * Creates and stores an empty selection on first access, so asking for index 3 adds an entry
     * even if nothing is chosen.
     */
    fun singleSelectionFor(index: Int): ReportFeedbackSelection =
        feedback.singleSelections.getOrPut(index) { ReportFeedbackSelection() }

    fun multipleSelectionFor(index: Int): ReportFeedbackSelection =
        feedback.multipleSelections.getOrPut(index) { ReportFeedbackSelection() }

    fun loadReport(
        reportId: Long,
        authorityName: String,
        logo: String?,
        authorityId: Int?,
        subject: String?,
        description: String?,
        submitEnabled: Boolean
    ) {
        this@ReportFeedbackViewModel.reportId = reportId
        this@ReportFeedbackViewModel.authorityName = authorityName
        this@ReportFeedbackViewModel.subject = subject
        this@ReportFeedbackViewModel.description = description
        isSubmitEnabled = submitEnabled

        // A logo passed in is posted directly. Only when it is null and an authority id exists is
        // the logo looked up, and when both are null no logo is posted.
        logo?.let {
            mutableLogo.postValue(it)
        } ?: authorityId?.let {
            loadAuthorityLogo(it)
        }

        fetchDisposable = sendReportFeedbackUseCase.observeFeedback(reportId, feedback)
            .map(::mapSendResult)
            .subscribe(::nextViewState)
    }

    /**
     * A failure offers submitReport as the retry. Any other result starts an award prompt fetch
     * whose list is ignored and whose error is only logged.
     */
    private fun mapSendResult(result: FeedbackSubmitUseCase.FeedbackResult): ViewState =
        when (result) {
            is FeedbackSubmitUseCase.FeedbackResult.Failure -> {
                retryAction.postValue {
                    submitReport()
                }

                ViewState.Error(result.error)
            }

            else -> {
                fetchAwardUseCase.fetchPromptedAwards(true, 2L).subscribe(::onAwardsLoaded, ::logError)
                ViewState.Loading
            }
        }

    private fun onAwardsLoaded(list: List<*>) {
        // The loaded awards are not used here
    }

    private fun logError(e: Throwable) {
        Timber.e(e)
    }

    private fun loadAuthorityLogo(authorityId: Int) {
        // Disposing the earlier lookup stops a previous authority from posting its logo after a
        // new one is requested.
        authorityDisposable?.dispose()
        authorityDisposable = authorityRepository.observeAuthorityById(authorityId)
            .subscribe(::showAuthorityLogo)
    }

    private fun showAuthorityLogo(authority: Authority) {
        authority.logo?.let {
            mutableLogo.postValue(it)
        }
    }

    override fun onCleared() {
        fetchDisposable?.dispose()
        authorityDisposable?.dispose()
        super.onCleared()
    }

    private fun nextViewState(newState: ViewState) {
        mutableViewState.postValue(newState)
    }

    fun setAdditionalInput(index: Int, additionalInput: String?) {
        // Sets the text on the multiple-choice entry at the index if one exists, otherwise on the
        // single-choice entry; if neither exists, nothing is stored.
        feedback.multipleSelections[index]?.let { selection ->
            selection.additionalInput = additionalInput
        } ?: feedback.singleSelections[index]?.let { selection ->
            selection.additionalInput = additionalInput
        }
    }

    fun uploadPhoto(photo: String) {
        startUpload(photo)

        // The upload is given the whole feedback object. Its errors end as completion, and
        // doFinally runs cleanupPhotoUploads when the upload ends or is disposed.
        val disposable = sendReportFeedbackUseCase.uploadFeedbackPhotos(feedback)
            .onErrorComplete()
            .doFinally(::cleanupPhotoUploads)
            .subscribe()

        // Kept per path so removePhotoUpload can stop it and cleanupPhotoUploads can check whether
        // it has ended.
        disposable.addTo(compositeDisposable)
        photosDisposableMap[photo] = disposable
    }

    fun removePhotoUpload(photo: String) {
        stopUpload(photo)
        feedback.photoUploads.removeAll { it.localFile == photo }
    }

    fun addPhoto(newPhoto: String) {
        feedback.photos.add(newPhoto)
        uploadPhoto(newPhoto)
    }

    /**
     * Removes the path from the list, cancels and drops its upload, then deletes the file.
     */
    fun removePhoto(photoToDelete: String) {
        feedback.photos.remove(photoToDelete)
        removePhotoUpload(photoToDelete)
        photoManager.deleteFile(photoToDelete)
    }

    fun clearPhotoDirectory(dir: String) {
        photoManager.clearDirectory(dir)
    }

    /**
     * Stores the current feedback under KEY_FEEDBACK, which the feedback field reads back when the
     * view model is recreated.
     */
    fun saveFeedback() {
        savedState.set(KEY_FEEDBACK, feedback)
    }

    fun submitReport() {
        nextViewState(ViewState.Submitted)
        sendReportFeedbackUseCase.notifyUploadState(isSubmitEnabled)
    }

    // Notifies the use case once no photo upload is running any more
    private fun cleanupPhotoUploads() {
        // Each upload counts as finished once its disposable is disposed; with uploads a and b
        // tracked, the end of a alone notifies nothing while b is still live.
        if (photosDisposableMap.values.all { it.isDisposed }) {
            sendReportFeedbackUseCase.notifyFeedbackReady()
        }
    }

    fun setQualityRating(rating: Int?) {
        feedback.qualityRating = rating
    }

    fun setSpeedRating(rating: Int?) {
        feedback.speedRating = rating
    }

    fun setOverallRating(rating: Int?) {
        feedback.overallRating = rating
    }

    fun setCommunicationRating(rating: Int?) {
        feedback.communicationRating = rating
    }

    fun isExperienceRatingValid() = feedback.isExperienceRatingValid()

    fun setSingleSelection(index: Int, id: Int) {
        // Replaces any earlier choice at this index with a one-element set.
        singleSelectionFor(index).selections = setOf(id)
    }

    fun setMultipleSelections(index: Int, selections: Set<Int>) {
        multipleSelectionFor(index).selections = selections
    }

    fun setComments(text: String?) {
        feedback.comments = text
    }

    sealed class ViewState {
        object Loading : ViewState()
        object Submitted : ViewState()
        data class Error(val throwable: Throwable) : ViewState()
    }

    companion object {
        private const val KEY_FEEDBACK = "KEY_FEEDBACK"
    }
}
