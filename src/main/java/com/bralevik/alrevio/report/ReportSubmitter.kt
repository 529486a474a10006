package com.bralevik.alrevio.report

import com.alrevio.lib.domain.repository.ReportRepository
import io.reactivex.Completable

class ReportSubmitter(private val reportRepository: ReportRepository) {

    fun submitReport(reportId: Long, type: String): Completable {
        // Forwards to the repository unchanged; no retry or thread switching happens here.
        return reportRepository.updateReportStatus(reportId, type)
    }

    companion object
}
