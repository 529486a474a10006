package com.bralevik.alrevio.di.close.factories

import com.alrevio.lib.domain.repository.ReportRepository
import io.reactivex.Completable

class ReportStatusUpdater(private val reportRepository: ReportRepository) {
  fun closeReport(id: Long, solved: Boolean): Completable {
    // The flag is passed through as given, so false closes the report as unsolved.
    return reportRepository.closeReport(id, solved)
  }
}
