package com.bralevik.alrevio.reportsubmission

import com.alrevio.lib.domain.repository.ReportRepository
import io.reactivex.Completable

class ReportSubmitter(private val reportRepository: ReportRepository) {
  fun submitReport(id: Long, reason: String): Completable {
    // Stores the reason as the description of the draft with this id.
    return reportRepository.setDraftDescription(id, reason)
  }
}
