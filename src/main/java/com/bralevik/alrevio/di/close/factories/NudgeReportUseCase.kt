package com.bralevik.alrevio.di.close.factories

import com.alrevio.lib.domain.repository.ReportRepository
import io.reactivex.Completable

class NudgeReportUseCase(private val reportRepository: ReportRepository) {
  fun nudgeReport(id: Long): Completable {
    // Nudges the authority about the report with this id and completes or errors as the repository does.
    return reportRepository.nudgeReport(id)
  }
}
