/*
 * Submits feedback on a report once two signals agree: a photo state set by uploadFeedbackPhotos
 * and notifyFeedbackReady, and a submission mode set by notifyUploadState. observeFeedback
 * subscribes two listener-backed streams and combines their latest values. Whenever the photo
 * state is true, it runs the photo upload again, checks the photos and sends the feedback, turning
 * any error into a Failure. Notify calls made before observeFeedback is subscribed reach no
 * listener and are lost.
 */
package com.alrevio.lib.domain.submission

import com.alrevio.lib.domain.model.PhotosHolder
import com.alrevio.lib.domain.model.ReportFeedback
import com.alrevio.lib.domain.repository.ReportRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class FeedbackSubmitUseCase(private val reportRepository: ReportRepository,
                            private val uploadPhotoUseCase: PhotoUploadUseCase) {

    /**
     * Set only while the stream from observeFeedbackState is subscribed; notifyUploadState feeds
     * the mode through it.
     */
    private var uploadStateListener: UploadStateListener? = null
    /**
     * Set while the stream from observeUploadState is subscribed; uploadFeedbackPhotos pushes
     * false through it and notifyFeedbackReady pushes true.
     */
    private var feedbackStateListener: FeedbackStateListener? = null

    interface UploadStateListener {
        fun onUploadState(completed: Boolean)
    }

    interface FeedbackStateListener {
        fun onFeedbackState(completed: Boolean)
    }

    sealed class FeedbackResult {
        object Success : FeedbackResult()
        class Failure(val error: Throwable) : FeedbackResult()
    }

    fun uploadFeedbackPhotos(photosHolder: PhotosHolder): Completable {
        // Pushed when this method is called, not when the returned Completable is subscribed, so
        // submission is held back until notifyFeedbackReady.
        feedbackStateListener?.onFeedbackState(false)
        return uploadPhotoUseCase.uploadPhotos(photosHolder)
    }

    private fun submitFeedback(reportId: Long, feedback: ReportFeedback, mode: Boolean)
            : Completable = reportRepository.submitReportFeedback(reportId, feedback, mode)

    fun notifyUploadState(mode: Boolean) {
        uploadStateListener?.onUploadState(mode)
    }

    fun notifyFeedbackReady() {
        feedbackStateListener?.onFeedbackState(true)
    }

    /**
     * Despite its name, this feeds the first value of observeFeedback's pair. It starts with true,
     * so submission needs no notifyFeedbackReady unless uploadFeedbackPhotos has pushed false
     * since.
     */
    private fun observeUploadState(): Observable<Boolean> {
        return Observable.merge(
            Observable.just(true),
            Observable.create<Boolean> { emitter ->
                val listener = object : FeedbackStateListener {
                    override fun onFeedbackState(completed: Boolean) {
                        emitter.onNext(completed)
                    }
                }
                feedbackStateListener = listener
                emitter.setCancellable {
                    // The identity check keeps a later subscription's listener in place when an
                    // older stream is disposed.
                    if (feedbackStateListener === listener) feedbackStateListener = null
                }
            }
        )
    }

    /**
     * Feeds the mode and emits nothing until notifyUploadState is first called, which holds
     * combineLatest back.
     */
    private fun observeFeedbackState(): Observable<Boolean> {
        return Observable.create { emitter ->
            val listener = object : UploadStateListener {
                override fun onUploadState(completed: Boolean) {
                    emitter.onNext(completed)
                }
            }
            uploadStateListener = listener
            emitter.setCancellable {
                if (uploadStateListener === listener) uploadStateListener = null
            }
        }
    }

    private fun isUploadCompleted(p: Pair<Boolean, Boolean>): Boolean = p.first

    fun observeFeedback(reportId: Long, feedback: ReportFeedback)
            : Observable<FeedbackResult> {
        // combineLatest emits only after both sources have emitted. Example: on subscribe the
        // first source gives true; notifyUploadState(false) then yields (true, false), which
        // passes the filter and submits with mode false.
        return Observable.combineLatest(
            observeUploadState(),
            observeFeedbackState(),
            { photoUploadCompleted: Boolean, mode: Boolean -> photoUploadCompleted to mode }
        )
            .filter(::isUploadCompleted)
            .flatMapSingle {
                submitFeedbackResult(reportId, feedback, it.second)
            }
            .doFinally {
                // Runs on completion, error or disposal, so the photo uploads list is emptied
                // whenever observation ends.
                clearFeedbackPhotos(feedback)
            }
    }

    private fun clearFeedbackPhotos(feedback: ReportFeedback) {
        feedback.photoUploads = mutableListOf()
    }

    private fun submitFeedbackResult(
        reportId: Long,
        feedback: ReportFeedback,
        mode: Boolean
    ): Single<FeedbackResult> {
        // Upload errors are swallowed inside PhotoUploadUseCase, so validateUploadedPhotos decides
        // whether the photos made it. If they did not, the IllegalArgumentException is turned into
        // a Failure.
        return uploadPhotoUseCase
            .uploadPhotos(feedback)
            .toSingleDefault(true)
            .flatMapCompletable {
                if (feedback.validateUploadedPhotos())
                    submitFeedback(reportId, feedback, mode)
                else
                    Completable.error(
                        IllegalArgumentException(
                            "photos are not uploaded successfully"
                        )
                    )
            }
            .toSingleDefault(FeedbackResult.Success as FeedbackResult)
            .onErrorReturn { FeedbackResult.Failure(it) }
            .subscribeOn(Schedulers.io())
    }

}
