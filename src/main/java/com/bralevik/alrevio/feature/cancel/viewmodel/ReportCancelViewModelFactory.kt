/*
 * Builds ReportCancelViewModel for the ViewModelCreator mechanism, pairing the shared
 * CancelReportUseCase with the SavedStateHandle handed to each create call.
 */
package com.bralevik.alrevio.feature.cancel.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.bralevik.alrevio.reportsubmission.CancelReportUseCase
import com.bralevik.alrevio.framework.di.ViewModelCreator

class ReportCancelViewModelFactory(private val cancelReportUseCase: CancelReportUseCase) : ViewModelCreator<ReportCancelViewModel> {
    override fun create(handle: SavedStateHandle): ReportCancelViewModel {
        return ReportCancelViewModel(cancelReportUseCase, handle)
    }
}
