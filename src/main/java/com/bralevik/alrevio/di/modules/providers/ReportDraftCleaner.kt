/*
 * Passes draft deletion by id and draft saving straight to ReportRepository and returns whatever
 * those calls return.
 */
package com.bralevik.alrevio.di.modules.providers

import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.repository.ReportRepository

/**
 * Deletes or saves report drafts.
 */
class ReportDraftCleaner(private val reportRepository: ReportRepository) {
    fun deleteDraft(draftId: Long) = reportRepository.deleteDraftById(draftId)
    fun saveDraft(reportDraft: ReportDraft) = reportRepository.saveDraft(reportDraft)
}
