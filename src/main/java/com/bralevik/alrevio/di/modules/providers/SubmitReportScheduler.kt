/*
 * Schedules the report upload as a JobScheduler job that runs SubmitReportJob once any network is
 * available and at least delaySeconds have passed. It returns silently if the system service is
 * not a JobScheduler.
 */
package com.bralevik.alrevio.di.modules.providers

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.bralevik.alrevio.service.SubmitReportJob
import com.alrevio.lib.domain.submission.ReportUploadScheduler
import java.util.concurrent.TimeUnit

class SubmitReportScheduler(private val context: Context) : ReportUploadScheduler {

    override fun scheduleUpload(delaySeconds: Long) {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler ?: return
        val serviceName = ComponentName(context, SubmitReportJob::class.java)
        // Every call uses job id 1, so scheduling again replaces a pending upload job instead of
        // adding a second one.
        val info = JobInfo.Builder(1, serviceName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setMinimumLatency(TimeUnit.SECONDS.toMillis(delaySeconds))
            .build()

        jobScheduler.schedule(info)
    }
}
