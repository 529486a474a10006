package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.Report
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.model.ReportFeedback
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.option.Optional

import f.a.p

interface ReportRepository {
    fun observeDrafts(): p<List<ReportDraft>>

    /**
     * Synchronous snapshot, unlike observeDrafts.
     */
    val drafts: List<ReportDraft>

    fun setDraftDescription(draftId: Long, text: String): f.a.a

    fun setDraftSubmitted(draftId: Long, submitted: Boolean): f.a.a

    fun clearDrafts(): f.a.a

    /**
     * Optional lets a missing draft be emitted as a value.
     */
    fun observeDraft(draftId: Long): p<Optional<ReportDraft>>

    fun saveDraft(draft: ReportDraft)

    /**
     * deleteReport takes an id and deleteDraft takes the object. Neither returns anything, unlike
     * discardDraft.
     */
    fun deleteReport(draftId: Long)

    fun deleteDraft(draft: ReportDraft)

    fun observeReports(): p<List<Report>>

    fun observeReport(reportId: Long): p<Report>

    fun submitReport(reportId: Long): f.a.a

    fun discardDraft(draftId: Long): f.a.a

    /**
     * Yields a Long, the type used for report ids elsewhere in this interface.
     */
    fun createReport(reference: String, userDetails: UserDetails, draft: ReportDraft): p<Long>

    fun updateDraft(draft: ReportDraft)

    fun updateReportStatus(reportId: Long, state: String): f.a.a

    fun submitReportFeedback(feedbackId: Long, feedback: ReportFeedback, submitReport: Boolean): f.a.a
}
