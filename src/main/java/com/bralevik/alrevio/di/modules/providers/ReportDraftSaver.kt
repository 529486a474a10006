/*
 * Persists a draft by handing it to ReportRepository.updateDraft and returns that call's result.
 */
package com.bralevik.alrevio.di.modules.providers

import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.repository.ReportRepository

/**
 * Saves a report draft to the repository.
 */
class ReportDraftSaver(
    private val reportRepository: ReportRepository
) {
    fun saveReportDraft(
        reportDraft: ReportDraft
    ) = reportRepository.updateDraft(reportDraft)
}
