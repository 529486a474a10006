package com.bralevik.alrevio.di.close.factories

import com.alrevio.lib.domain.repository.ReportRepository
import io.reactivex.Completable

class ReportStatusUpdater(private val reportRepository: ReportRepository) {
  fun updateReportStatus(id: Long, submitted: Boolean): Completable {
    // The flag is passed through as given, so false marks the draft as not submitted.
    return reportRepository.setDraftSubmitted(id, submitted)
  }
}
