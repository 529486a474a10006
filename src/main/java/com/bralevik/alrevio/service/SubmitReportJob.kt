/*
 * Runs the queued-report submission use case as a platform job. onStartJob injects dependencies
 * and subscribes to the submission, either outcome calls jobFinished without rescheduling, and
 * onStopJob disposes the subscription.
 */
package com.bralevik.alrevio.service

import android.app.job.JobParameters
import android.app.job.JobService
import com.bralevik.alrevio.AlreVioApplication
import com.alrevio.lib.domain.submission.ReportSubmitUseCase
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import timber.log.Timber

class SubmitReportJob : JobService() {

    @Inject
    lateinit var submitReport : ReportSubmitUseCase

    private var submitDisposable : Disposable? = null

    override fun onStartJob(params : JobParameters) : Boolean {
        (application as AlreVioApplication).component.inject(this)

        submitDisposable = submitReport()
            .subscribe(
                { finishJob(this, params) },
                { err -> finishJobOnError(this, params, err) }
            )

        // Returning true tells the system the work goes on asynchronously, so the job stays alive
        // until one of the subscribe callbacks calls jobFinished.
        return true
    }

    override fun onStopJob(params : JobParameters) : Boolean {
        submitDisposable?.dispose()
        return false // Don't reschedule.
    }

    private fun finishJob(job : SubmitReportJob, params : JobParameters) {
        job.jobFinished(params, false)
    }

    /**
     * Errors are only logged here. As on success, the job is finished with no reschedule.
     */
    private fun finishJobOnError(job : SubmitReportJob, params : JobParameters, error : Throwable) {
        Timber.e(error, "Failed to submit queued reports in JobService")
        job.jobFinished(params, false)
    }
}
