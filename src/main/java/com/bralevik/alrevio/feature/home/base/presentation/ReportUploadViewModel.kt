/*
 * ViewModel that asks the report upload scheduler for an upload, passing 0L, each time
 * triggerUpload is called.
 */
package com.bralevik.alrevio.feature.home.base.presentation

import androidx.lifecycle.ViewModel
import com.alrevio.lib.domain.submission.ReportUploadScheduler

internal class ReportUploadViewModel(private val reportUploadScheduler: ReportUploadScheduler) : ViewModel() {

    fun triggerUpload() {
        reportUploadScheduler.scheduleUpload(0L)
    }
}
