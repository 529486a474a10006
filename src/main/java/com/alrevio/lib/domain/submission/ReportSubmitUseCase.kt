/*
 * Turns report drafts into created reports by uploading their photos, fetching user details,
 * checking the uploads and calling createReport. Three entry points share uploadAndSubmit. invoke
 * submits each draft returned by observeDrafts on parallel io rails. observeSubmitState submits
 * one draft once signals from notifyUploadReady or updatePhotos and from notifyUploadDone allow
 * it. scheduleSubmit only saves the draft and asks ReportUploadScheduler for a later upload.
 * Failures come out as SubmitResult.Failed rather than as stream errors.
 */
package com.alrevio.lib.domain.submission

import com.alrevio.lib.domain.model.PhotosHolder
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.model.ReportCreationInfo
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.Identifiable
import com.alrevio.lib.domain.repository.Labeled
import com.alrevio.lib.domain.repository.ReportRepository
import com.alrevio.lib.domain.repository.UserPreferences

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ReportSubmitUseCase constructor(
    private val reportRepository: ReportRepository,
    private val uploadPhotoUseCase: PhotoUploadUseCase,
    private val userRepository: UserPreferences,
    private val appMetadataRepository: Labeled,
    private val reportUploadScheduler: ReportUploadScheduler,
    private val deviceInfoRepository: Identifiable
) {

    sealed class SubmitResult {
        /**
         * rateAfterDays comes from the created report's rating and is null when it has no rating.
         */
        class Submitted(val reportId: Long?, val rateAfterDays: Int? = null) : SubmitResult()
        object Failed : SubmitResult()
    }

    interface UploadStateListener {
        fun onUploadState(completed: Boolean)
    }

    interface UploadDoneListener {
        fun onDone()
    }

    /**
     * Overwritten by each subscription to observeSubmitState; notifyUploadReady and updatePhotos
     * push through it.
     */
    private var uploadStateListener: UploadStateListener? = null
    private var uploadDoneListener: UploadDoneListener? = null

    private fun logSubmitFinished(reportDraft: ReportDraft, it: SubmitResult?) {
        Timber.d("submit report ${reportDraft.dbId} finishes on ${Thread.currentThread()}")
    }

    /**
     * Adapts the logger to the function type that doOnSuccess takes.
     */
    private fun logSubmitFinished(reportDraft: ReportDraft): (SubmitResult) -> Unit {
        return {
            logSubmitFinished(reportDraft, it)
        }
    }

    private fun uploadPhotos(reportDraft: ReportDraft): Single<Boolean> {
        return uploadPhotoUseCase
            .uploadPhotos(reportDraft)
            .toSingleDefault(true)
    }

    private fun fetchUserDetails(reportDraft: ReportDraft): Single<UserDetails> {
        return userRepository
            .observeUserDetails()
            .map { withUserDetails(reportDraft, it) }
    }

    // Without consent to share details, only the name, e-mail and (when required) the phone are sent
    private fun withUserDetails(reportDraft: ReportDraft, userDetails: UserDetails): UserDetails {
        // Example: with includeUserDetails false and an incident type whose
        // isTelephoneCompulsory() is false, the phone, address, suburb and postcode are all sent
        // as empty strings.
        return if (reportDraft.includeUserDetails) userDetails
        else UserDetails(
            firstName = userDetails.firstName,
            lastName = userDetails.lastName,
            phone = if (reportDraft.incidentType?.isTelephoneCompulsory()
                == true
            ) userDetails.phone else "",
            email = userDetails.email,
            address = "",
            suburb = "",
            postcode = ""
        )
    }

    private fun onReportSubmitted(reportDraft: ReportDraft): (it: ReportCreationInfo) -> Unit {
        return {
            // Runs only after createReport succeeds, so a failed creation leaves the draft
            // undeleted and its incident type out of the history.
            reportRepository.deleteDraft(reportDraft)
            userRepository.addIncidentTypeToHistory(reportDraft.incidentType)
        }
    }

    private fun submitReport(details: UserDetails, draft: ReportDraft): Single<ReportCreationInfo> {
        // The draft is completed with the device identifier and updated before the createReport
        // call is built.
        draft.fillMissingFields(deviceInfoRepository.getIdentifier())
        reportRepository.updateDraft(draft)
        return reportRepository
            .createReport(
                appMetadataRepository.label,
                details,
                draft
            )
            .doOnSuccess(onReportSubmitted(draft))
    }

    private fun submitIfPhotosUploaded(
        reportDraft: ReportDraft,
        pair: Pair<Boolean, UserDetails>
    ): Single<ReportCreationInfo> {
        // The zip has already waited for the upload to finish. Its Boolean is not consulted here;
        // only the draft's own upload state counts.
        if (reportDraft.validateUploadedPhotos()) {
            Timber.d("submit report ${reportDraft.dbId} on ${Thread.currentThread()}")
            return submitReport(pair.second, reportDraft)
        } else {
            // Thrown inside flatMap, this becomes an error signal that uploadAndSubmit turns into
            // Failed.
            throw IllegalStateException("photos are not uploaded successfully")
        }
    }

    private fun toSubmitted(creationInfo: ReportCreationInfo): SubmitResult {
        return SubmitResult.Submitted(creationInfo.id, creationInfo.rating?.rateAfterDays)
    }

    private fun uploadAndSubmit(draft: ReportDraft): Single<SubmitResult> {
        // The photo upload and the user-details fetch run as one zip. An error in either of them
        // or in submission yields Failed, and the whole chain runs on the io scheduler.
        return Singles.zip(uploadPhotos(draft), fetchUserDetails(draft))
            .flatMap { submitIfPhotosUploaded(draft, it) }
            .map(toSubmitted())
            .onErrorReturnItem(SubmitResult.Failed)
            .doOnSuccess(logSubmitFinished(draft))
            .subscribeOn(Schedulers.io())
    }

    private fun toSubmitted(): (ReportCreationInfo) -> SubmitResult {
        return {
            toSubmitted(it)
        }
    }

    /**
     * Wraps the Single as a Flowable because the parallel flatMap in invoke expects a Publisher.
     */
    private fun submitDraft(reportDraft: ReportDraft): Flowable<SubmitResult> {
        return uploadAndSubmit(reportDraft)
            .flatMapPublisher { Flowable.just(it) }
    }

    fun scheduleSubmit(
        reportDraft: ReportDraft,
        delaySec: Long = 30L
    ) {
        // Saves the draft, then asks the scheduler to upload after delaySec seconds (30 by
        // default); nothing is submitted here.
        reportRepository.saveDraft(reportDraft)
        reportUploadScheduler.scheduleUpload(delaySec)
    }

    private fun isTrue(it: Boolean) = it

    private fun clearPhotoUploads(reportDraft: ReportDraft) {
        reportDraft.photoUploads = mutableListOf()
    }

    private fun submitAfterUploadDone(reportDraft: ReportDraft): (Boolean) -> Single<SubmitResult> {
        return {
            uploadAndSubmit(reportDraft)
        }
    }

    private fun submitDraft(): (ReportDraft) -> Flowable<SubmitResult> {
        return {
            submitDraft(it)
        }
    }

    /**
     * Starts with true, so the first notifyUploadDone alone can trigger a submission. updatePhotos
     * pushes false to hold it until notifyUploadReady.
     */
    private fun observeUploadState(): Observable<Boolean> {
        return Observable.merge(
            Observable.just(true),
            Observable.create<Boolean> { emitter ->
                uploadStateListener = object : UploadStateListener {
                    override fun onUploadState(completed: Boolean) {
                        emitter.onNext(completed)
                    }
                }
            }
        )
    }

    /**
     * Emits only after notifyUploadDone, so combineLatest in observeSubmitState stays silent until
     * then.
     */
    private fun observeUploadDone(): Observable<Boolean> {
        return Observable.create { emitter ->
            uploadDoneListener = object : UploadDoneListener {
                override fun onDone() {
                    emitter.onNext(true)
                }
            }
        }
    }

    /**
     * Only the upload state decides. The done flag only gates the first emission through
     * combineLatest.
     */
    private fun isUploadThresholdMet(photoUploadCompleted: Boolean, b: Boolean): Boolean {
        return photoUploadCompleted
    }

    /**
     * Each later notifyUploadDone or notifyUploadReady that leaves the upload state true submits
     * the draft again. doFinally empties the draft's photo uploads when the stream ends or is
     * disposed.
     */
    fun observeSubmitState(reportDraft: ReportDraft): Observable<SubmitResult> {
        return Observable.combineLatest(
            observeUploadState(),
            observeUploadDone(),
            BiFunction { photoUploadCompleted: Boolean, b: Boolean ->
                isUploadThresholdMet(
                    photoUploadCompleted,
                    b
                )
            }
        )
            .filter(::isTrue)
            .flatMapSingle(submitAfterUploadDone(reportDraft))
            .doFinally { clearPhotoUploads(reportDraft) }
    }

    /**
     * Each draft is submitted on an io rail. Per-draft failures map to Failed, so one failing
     * draft does not stop the others, and the Completable completes after all drafts finish.
     */
    operator fun invoke(): Completable {
        return reportRepository
            .observeDrafts()
            .flattenAsFlowable { it }
            .parallel()
            .runOn(Schedulers.io())
            .flatMap(submitDraft())
            .sequential()
            .ignoreElements()
    }

    fun notifyUploadReady() {
        uploadStateListener?.onUploadState(true)
    }

    fun notifyUploadDone() {
        uploadDoneListener?.onDone()
    }

    internal fun updatePhotos(photosHolder: PhotosHolder): Completable {
        // Pushed at call time, before the upload runs, so observeSubmitState holds back until
        // notifyUploadReady.
        uploadStateListener?.onUploadState(false)
        return uploadPhotoUseCase.uploadPhotos(photosHolder)
    }
}
