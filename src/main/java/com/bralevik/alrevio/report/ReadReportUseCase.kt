/*
 * Marks a report of the given type as read by delegating to the report repository and handing back
 * its Completable for the caller to subscribe to.
 */
package com.bralevik.alrevio.report

import com.alrevio.lib.domain.repository.ReportRepository
import io.reactivex.Completable

class ReadReportUseCase(private val reportRepository: ReportRepository) {

    fun markReportRead(reportId: Long, type: String): Completable {
        return reportRepository.markReportRead(reportId, type)
    }

    companion object
}
