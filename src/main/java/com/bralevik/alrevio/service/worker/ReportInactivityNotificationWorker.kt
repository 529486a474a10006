/*
 * Shows the inactivity notification once, after a delay, using WorkManager unique work. schedule
 * enqueues it under a fixed name and cancel removes it under that same name. Dependencies are
 * injected when the worker is constructed, before doWork calls the notifier.
 */
package com.bralevik.alrevio.service.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.config.AppSettings
import com.bralevik.alrevio.feature.notification.InactivityNotifier
import javax.inject.Inject
import timber.log.Timber

class ReportInactivityNotificationWorker(private val appContext : Context, workerParams : WorkerParameters) : Worker(
    appContext,
    workerParams
) {

    @Inject
    lateinit var reportInactivityNotification : InactivityNotifier

    /**
     * The context must be AlreVioApplication, otherwise the cast throws before doWork can
     * run.
     */
    init {
        (appContext as AlreVioApplication).component.inject(this)
    }

    override fun doWork() : ListenableWorker.Result {
        reportInactivityNotification.showInactivityNotification()
        // Success is returned whenever the notifier call returns, so WorkManager does not retry
        // this request.
        return ListenableWorker.Result.success()
    }

    companion object {
        private const val JOB_TAG = "REPORT_INACTIVITY_NOTIFICATION_JOB"

        fun schedule(context : Context) {
            Timber.d("Scheduling report inactivity notification worker")

            // The delay is the amount and time unit held as a pair in AppSettings.cacheDuration.
            val request = OneTimeWorkRequest.Builder(ReportInactivityNotificationWorker::class.java)
                .setInitialDelay(AppSettings.cacheDuration.first, AppSettings.cacheDuration.second)
                .build()
            // With KEEP, a request already pending under JOB_TAG is left as it is and the new one
            // is dropped, so calling schedule again does not push the delay back.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(JOB_TAG, ExistingWorkPolicy.KEEP, request)
        }

        fun cancel(context : Context) {
            Timber.d("Cancelling report inactivity notification worker")
            WorkManager.getInstance(context)
                .cancelUniqueWork(JOB_TAG)
        }
    }
}
