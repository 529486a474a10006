/*
 * Drives a report form: it loads or merges a draft, mirrors the draft's location and incident type
 * into LiveData, tracks photo uploads, and at submit either hands the draft to the submit use case
 * or emits an email payload. initialise must run first, because reportDraft is lateinit. loadDraft
 * also opens the submit-state subscription, which invokes onReportSubmitSuccess, and that callback
 * is only assigned in submitReport. pendingAction is set by close requests, submit results and
 * load failure, and onPause reads it to decide whether the draft is saved, deleted or left alone.
 */
package com.bralevik.alrevio.feature.report.base.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.bralevik.alrevio.framework.addTo
import com.bralevik.alrevio.awards.AwardPromptScheduler
import com.bralevik.alrevio.di.profile.providers.FetchProfileUseCase
import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase
import com.bralevik.alrevio.di.modules.providers.ReportDraftCleaner
import com.bralevik.alrevio.di.modules.providers.ReportDraftProvider
import com.bralevik.alrevio.di.modules.providers.ReportDraftSaver
import com.bralevik.alrevio.di.modules.providers.ReportEmailBuilder
import app.data.db.PhotoFileManager
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.EmailPayload
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.UserPreferences
import com.alrevio.lib.domain.submission.ReportSubmitUseCase
import io.reactivex.disposables.Disposable
import timber.log.Timber

class ReportViewModel(
    private val initialiseReport: ReportDraftProvider,
    private val saveReportUseCase: ReportDraftSaver,
    private val submitReportUseCase: ReportSubmitUseCase,
    private val discardReportUseCase: ReportDraftCleaner,
    private val composeEmailUseCase: ReportEmailBuilder,
    private val fetchProfileUseCase: FetchProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val fetchAwardUseCase: AwardPromptScheduler,
    private val photoManager: PhotoFileManager,
    private val userRepository: UserPreferences
) : BaseReportViewModel() {

    /**
     * Screen state: Initial until a draft loads, Ready after a load or step change, Submitting
     * while a non-email submit runs, and Error when the profile fetch hits an expired session.
     */
    sealed class ViewState {
        object Initial : ViewState()
        object Ready : ViewState()
        object Submitting : ViewState()
        data class Error(val throwable: Throwable) : ViewState()
    }

    /**
     * One-shot outcomes for the host screen: close prompts, finishing, the email hand-off and the
     * submit result.
     */
    sealed class ReportEvent {
        object Finish : ReportEvent()
        object ConfirmDiscard : ReportEvent()
        object ConfirmSave : ReportEvent()
        object Failed : ReportEvent()
        data class EmailReportAndFinish(val emailPayload: EmailPayload) : ReportEvent()
        data class ReportSent(val authorityName: String,
                              val authorityLogo: String?,
                              val reportId: Long?,
                              val rateAfterDays: Int? = null) : ReportEvent()
    }

    /**
     * Tells onPause what to do with the draft. SAVE_REPORT is the default, DISCARD_REPORT follows
     * closing an empty draft, and DO_NOTHING follows a load failure or a successful submit.
     */
    private enum class PendingAction {
        SAVE_REPORT,
        DISCARD_REPORT,
        DO_NOTHING,
    }

    /**
     * Null until loadDraft sets it from the merged draft's database id; it is passed back to the
     * provider on each load.
     */
    var draftId: Long? = null
    lateinit var reportDraft: ReportDraft
    var draftLoaded = false
        private set
    private var submitDisposable: Disposable? = null

    /**
     * Invoked for each submit-state result; it is only assigned in submitReport.
     */
    lateinit var onReportSubmitSuccess: (ReportSubmitUseCase.SubmitResult) -> Unit

    var userDetails = UserDetails()
        private set
    private var pendingAction = PendingAction.SAVE_REPORT

    private val _viewState = MutableLiveData<ViewState>().apply { value = ViewState.Initial }
    val viewState: LiveData<ViewState> = _viewState

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _reportEvents = SingleLiveEvent<ReportEvent>()
    val reportEvents: LiveData<ReportEvent> = _reportEvents

    private val _location = MutableLiveData<Location>()
    val location: LiveData<Location> = _location

    private val _incidentType = MutableLiveData<IncidentType>()
    val incidentTypeLiveData: LiveData<IncidentType> = _incidentType

    private val _nextEnabled = MutableLiveData<Boolean>()
    val nextEnabled: LiveData<Boolean> = _nextEnabled

    /**
     * Asks the provider for a draft built from draftId and initialDraft, publishes its location
     * and type, moves to Ready, then listens for submit results for that draft.
     */
    private fun loadDraft(initialDraft: ReportDraft?) {
        initialiseReport.getReportDraft(draftId, initialDraft)
            .subscribe({ mergedReportDraft ->
                reportDraft = mergedReportDraft
                draftLoaded = true
                // The !! requires the merged draft to carry a database id; from here on draftId
                // refers to that row.
                draftId = mergedReportDraft.dbId!!
                _location.postValue(reportDraft.location)
                _incidentType.postValue(reportDraft.incidentType)

                setReadyState()

                // Opened once per loaded draft and kept until onCleared, so results that arrive
                // after the submit call still reach onReportSubmitSuccess.
                submitDisposable = submitReportUseCase.observeSubmitState(reportDraft)
                    .doOnDispose { Timber.d("submit report dispose") }
                    .doOnTerminate { Timber.d("submit report terminate") }
                    .subscribe { result -> onReportSubmitSuccess(result) }.apply {
                        addTo(compositeDisposable)
                    }

            }, { throwable ->
                Timber.e(throwable)
                // A draft that failed to load has nothing to save or delete, so onPause is told to
                // leave storage alone.
                pendingAction = PendingAction.DO_NOTHING
                _reportEvents.postValue(ReportEvent.Finish)
            }).apply {
                addTo(compositeDisposable)
            }
    }

    /**
     * Fetches the profile with the true flag and caches it. On SessionExpiredException it posts a
     * navigation event whose action retries this fetch, and sets the Error state; other errors are
     * dropped.
     */
    private fun fetchUserDetails(onFinish: (UserDetails) -> Unit = {}) {

        fetchProfileUseCase.fetchProfile(true)
            .subscribe({ userDetails ->
                this.userDetails = userDetails
                onFinish(userDetails)
            }, { throwable ->

                if (throwable is SessionExpiredException) {
                    navigationEvents.postValue { fetchUserDetails() }

                    _viewState.postValue(ViewState.Error(throwable))
                }
            }).apply { addTo(compositeDisposable) }
    }

    /**
     * Saves each change from user preferences that differs from the cached details, then logs the
     * analytics event and updates the cache; any error ends the stream without a report.
     */
    private fun syncUserDetails() {
        userRepository.observeUserDetails()
            .filter { it != userDetails }
            .flatMapCompletable { updateInfo ->
                updateProfileUseCase.saveUserDetails(updateInfo)
                    .doOnComplete {
                        CompositeAnalyticsTracker.trackEventById(R.string.event_personal_data_updated)
                        this.userDetails = updateInfo
                    }
            }
            .onErrorComplete()
            .subscribe()
        // The submit starts at once and does not wait for the profile save.
        submitReport()
    }

    private fun scheduleReportSubmit() {
        submitReportUseCase.scheduleSubmit(reportDraft)
    }

    private fun submitReport() {

        // Uploads past the image limit are disposed: with maxNumberOfImages 3, indices 3 and up
        // are cancelled. Index order is the HashMap's iteration order, not the order photos were
        // added.
        photosDisposableMap.values.forEachIndexed { index, disposable ->
            if (index > reportDraft.maxNumberOfImages - 1) {
                disposable.dispose()
            }
        }
        // Nothing is submitted without an incident type; inside apply, byLocalEmail, authorityName
        // and authorityLogo are read from the incident type.
        reportDraft.incidentType?.apply {
            if (!byLocalEmail) {
                _viewState.value = ViewState.Submitting

               // Assigned before notifyUploadDone, so a result triggered by that call finds the
               // callback. A Submitted result stops the onPause save, emits ReportSent and then
               // asks for award prompts after a 2 second delay.
               onReportSubmitSuccess = { result ->
                    when (result) {
                        is ReportSubmitUseCase.SubmitResult.Submitted -> {
                            pendingAction = PendingAction.DO_NOTHING
                            _reportEvents.postValue(ReportEvent.ReportSent(authorityName, authorityLogo, result.reportId, result.rateAfterDays))

                            fetchAwardUseCase.fetchPromptedAwards(
                                refresh = true,
                                delaySeconds = (2).toLong()
                            ).subscribe({ }) { t -> Timber.e(t) }
                        }
                        ReportSubmitUseCase.SubmitResult.Failed -> {
                            _reportEvents.postValue(ReportEvent.Failed)

                        }
                    }
                }
                // The outcome comes back later through the submit-state subscription opened in
                // loadDraft.
                submitReportUseCase.notifyUploadDone()
            } else {
                // Email reports give the payload to the screen and still schedule a submit of the
                // draft.
                emailReport(reportDraft)
                scheduleReportSubmit()
            }
        }
    }

    /**
     * Emits the email event only when the incident type has an authority email; otherwise only a
     * warning is logged and the screen receives no event.
     */
    private fun emailReport(reportDraft: ReportDraft) {
        reportDraft.incidentType?.authorityEmail?.let { recipient ->
            _reportEvents.value =
                ReportEvent.EmailReportAndFinish(composeEmailUseCase.createEmailPayload(reportDraft, recipient, userDetails))
        } ?: run {
            Timber.w("Incident type ${reportDraft.incidentType?.name} has no email address, neither does authority ${reportDraft.authorityName}")
        }
    }

    private fun setReadyState() {
        _viewState.postValue(ViewState.Ready)
    }

    /**
     * Runs only while draftLoaded is false. draftLoaded is set in the asynchronous load callback,
     * not here.
     */
    @Synchronized
    fun initialise(initialDraft: ReportDraft?) {
        if (!draftLoaded) {
            loadDraft(initialDraft)
            fetchUserDetails()
        }
    }

    /**
     * Picks the prompt from the draft's content: an empty draft is marked for deletion on pause,
     * and a non-empty one for saving. It reads reportDraft, so the draft must be loaded.
     */
    fun requestClose() {
        if (reportDraft.isEmpty) {
            pendingAction = PendingAction.DISCARD_REPORT
            _reportEvents.value = ReportEvent.ConfirmDiscard
        } else {
            pendingAction = PendingAction.SAVE_REPORT
            _reportEvents.value = ReportEvent.ConfirmSave
        }
    }

    /**
     * When isUpdatable is true it only returns to Ready; when false it syncs the profile and
     * starts the submit.
     */
    fun onDetailsResult(isUpdatable: Boolean) {
        if (isUpdatable) {
            setReadyState()
        } else {
            syncUserDetails()
        }
    }

    /**
     * A discard answer returns to Ready; any other answer runs requestClose again, which resets
     * pendingAction from the draft's content.
     */
    fun onCloseResult(discard: Boolean) {
        if (!draftLoaded) {
            // not yet loaded, can't be submitting, save or discard
            _reportEvents.value = ReportEvent.Finish
        } else {
            when {
                discard -> setReadyState()
                else -> requestClose()
            }
        }
    }

    /**
     * After the base disposes earlier uploads, this sends the draft's photos and keeps the
     * subscription under this photo. doFinally also runs on dispose, so stopping the last live
     * upload can signal that uploads are ready.
     */
    override fun startUpload(photo: String) {
        super.startUpload(photo)

        submitReportUseCase.updatePhotos(reportDraft)
            .doFinally {
                if (photosDisposableMap.values.all { it.isDisposed }) {
                    submitReportUseCase.notifyUploadReady()
                }
            }
            .subscribe().apply {
                addTo(compositeDisposable)
            }.let {
                // Stored only after subscribe returns. A stream that ends synchronously runs
                // doFinally before this entry exists.
                photosDisposableMap[photo] = it
            }
    }

    fun loadUserDetails(onFinish: (UserDetails) -> Unit) = fetchUserDetails(onFinish)

    /**
     * After the base cancels the upload, removes every upload record whose local file is this
     * photo.
     */
    override fun stopUpload(photo: String) {
        super.stopUpload(photo)

        reportDraft.photoUploads.removeAll { photoUpload ->
            return@removeAll photoUpload.localFile == photo
        }
    }

    /**
     * Type and category change only when isSameTypeAs reports a different type, so picking the
     * same type again keeps the category. Ready is set in both cases.
     */
    fun setIncidentType(incidentType: IncidentType?, category: IncidentType.Category?) {
        if (reportDraft.incidentType == null || !reportDraft.incidentType!!.isSameTypeAs(incidentType)) {
            reportDraft.incidentType = incidentType
            reportDraft.category = category
            _incidentType.value = incidentType
        }

        setReadyState()
    }

    /**
     * Uses setValue, so it must be called on the main thread; the draft is updated before
     * observers see the new location.
     */
    fun setLocation(location: Location, isFromMap: Boolean = false) {
        reportDraft.location = location
        reportDraft.onLocationUpdated(isFromMap)
        _location.value = location
    }

    /**
     * Does nothing before the draft loads. SAVE_REPORT saves only a non-empty draft,
     * DISCARD_REPORT deletes it, and DO_NOTHING leaves storage as it is.
     */
    fun onPause() {
        if (draftLoaded) {
            when (pendingAction) {
                PendingAction.SAVE_REPORT -> {
                    if (!reportDraft.isEmpty) {
                        saveReportUseCase.saveReportDraft(reportDraft)
                    }
                }
                PendingAction.DISCARD_REPORT -> discardDraft()
                PendingAction.DO_NOTHING -> {
                }
            }
        }
    }

    /**
     * The photo joins the draft before the upload starts, because startUpload sends the draft's
     * photo list.
     */
    fun addPhoto(newPhoto: String) {
        reportDraft.photos.add(newPhoto)
        startUpload(newPhoto)
    }

    /**
     * Removes the photo from the draft, cancels its upload and its records, then deletes the local
     * file.
     */
    fun removePhoto(photoToDelete: String) {
        reportDraft.photos.remove(photoToDelete)
        stopUpload(photoToDelete)

        photoManager.deleteFile(photoToDelete)
    }

    /**
     * A draft without a database id has nothing stored, so nothing is deleted.
     */
    fun discardDraft() {
        reportDraft.dbId?.let(discardReportUseCase::deleteDraft)
    }

    /**
     * Uses postValue, so it may be called from any thread.
     */
    fun setLoading(isLoading: Boolean) {
        _loading.postValue(isLoading)
    }

    fun getAuthorityId() = reportDraft.authorityId

    fun getIncidentTypeName() = reportDraft.incidentTypeName

    /** Enables the step button; the steps call it as their required input changes, from any thread. */
    fun setNextAvailable(available: Boolean) {
        _nextEnabled.postValue(available)
    }

    /** A draft that holds something the user entered is worth keeping across recreation. */
    fun isDirty() = draftLoaded && !reportDraft.isEmpty

    /**
     * Gives an empty string until a draft id is known.
     */
    fun reportIdText() = draftId?.toString() ?: ""

    fun incidentTypeName() = getIncidentTypeName() ?: ""

    fun getReportStatus() = reportDraft.status.name

    /** Back at the first step leaves the report, as closing does. */
    fun onBackNavigated(popped: Boolean) {
        // requestClose reads reportDraft, so the draft must be loaded before this runs.
        if (!popped) requestClose()
    }
}
