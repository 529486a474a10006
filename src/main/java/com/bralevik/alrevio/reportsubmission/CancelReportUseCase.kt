package com.bralevik.alrevio.reportsubmission

import com.alrevio.lib.domain.repository.ReportRepository
import io.reactivex.Completable

class CancelReportUseCase(private val reportRepository: ReportRepository) {
  fun cancelReport(id: Long, reason: String): Completable {
    // Cancels the report with this id on the server, sending the reason.
    return reportRepository.cancelReport(id, reason)
  }
}
