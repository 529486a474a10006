/*
 * Schedules and later shows a one-time notification asking the user to rate a report. The
 * companion schedule packs the report id, incident name and authority name into WorkManager input
 * data and enqueues one uniquely named, delayed request. When that request runs, doWork reads the
 * same keys back, fails on missing values, logs an analytics event and shows the notification.
 * Field injection happens in init, so the analytics component is set before doWork can run.
 */
package com.bralevik.alrevio.service.worker

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.analytics.AnalyticsComponent
import com.bralevik.alrevio.config.DelayConfig
import com.bralevik.alrevio.feature.notification.ReportRatingNotification
import javax.inject.Inject
import timber.log.Timber

class ReportRatingNotificationWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    @Inject
    lateinit var firebaseAnalyticsComponent: AnalyticsComponent

    init {
        (context as AlreVioApplication).component.inject(this)
    }

    companion object Scheduler {

        /**
         * Unique work name shared by every scheduled request, so at most one pending notification
         * exists at a time.
         */
        private const val REPORT_RATING_JOB = "REPORT_RATING_NOTIFICATION_JOB"

        private const val REPORT_RATING_INCIDENT_NAME = "REPORT_RATING_NOTIFICATION_INCIDENT_NAME"
        private const val REPORT_RATING_AUTHORITY_NAME = "REPORT_RATING_NOTIFICATION_AUTHORITY_NAME"
        private const val REPORT_RATING_REPORT_ID = "REPORT_RATING_NOTIFICATION_REPORT_ID"

        fun schedule(
            context: Context,
            id: Long,
            incidentName: String,
            authorityName: String,
            days: Long
        ) {
            // These are the same values doWork would reject with failure, so nothing is enqueued
            // for them.
            if (id == 0L || authorityName.isBlank() || incidentName.isBlank()) {
                return
            }

            Timber.d("Scheduling report rating notification worker")

            val reportRatingData = Data.Builder()
                .putLong(REPORT_RATING_REPORT_ID, id)
                .putString(REPORT_RATING_INCIDENT_NAME, incidentName)
                .putString(REPORT_RATING_AUTHORITY_NAME, authorityName)
                .build()

            // The days count is read in whatever unit DelayConfig.timeUnit() returns, so a value
            // of 3 means three of that unit.
            val reportRatingRequest = OneTimeWorkRequest.Builder(ReportRatingNotificationWorker::class.java)
                .setInputData(reportRatingData)
                .setInitialDelay(days, DelayConfig.timeUnit())
                .build()

            // An already pending notification job is kept rather than replaced
            WorkManager.getInstance(context).enqueueUniqueWork(
                REPORT_RATING_JOB,
                ExistingWorkPolicy.KEEP,
                reportRatingRequest
            )
        }
    }

    override fun doWork(): Result {
        // 0L is the default for a missing key and matches the id that schedule refuses, so absent
        // data fails the check below.
        val reportRatingReportId = inputData.getLong(REPORT_RATING_REPORT_ID, 0L)
        val reportRatingIncidentName = inputData.getString(REPORT_RATING_INCIDENT_NAME)
        val reportRatingAuthorityName = inputData.getString(REPORT_RATING_AUTHORITY_NAME)

        if (reportRatingReportId == 0L ||
            reportRatingAuthorityName.isNullOrBlank() ||
            reportRatingIncidentName.isNullOrBlank()
        ) {
            return Result.failure()
        }

        // The event is logged before show(), so it is recorded even if displaying the notification
        // throws.
        firebaseAnalyticsComponent.trackEvent("Report Rating", "Report rating notification displayed")

        ReportRatingNotification(
            context,
            reportRatingReportId,
            reportRatingIncidentName,
            reportRatingAuthorityName
        ).show()

        return Result.success()
    }
}
