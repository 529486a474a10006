package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.Report
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.model.ReportFeedback
import com.alrevio.lib.domain.model.ReportCreationInfo
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.option.Optional

import io.reactivex.Completable
import io.reactivex.Single

interface ReportRepository {
    fun observeDrafts(): Single<List<ReportDraft>>

    /**
     * Synchronous snapshot, unlike observeDrafts.
     */
    val drafts: List<ReportDraft>

    fun setDraftDescription(draftId: Long, text: String): Completable

    fun setDraftSubmitted(draftId: Long, submitted: Boolean): Completable

    fun clearDrafts(): Completable

    /**
     * Optional lets a missing draft be emitted as a value.
     */
    fun observeDraft(draftId: Long): Single<Optional<ReportDraft>>

    fun saveDraft(draft: ReportDraft)

    /**
     * deleteReport takes an id and deleteDraft takes the object. Neither returns anything, unlike
     * discardDraft.
     */
    fun deleteReport(draftId: Long)

    fun deleteDraft(draft: ReportDraft)

    fun observeReports(): Single<List<Report>>

    fun observeReport(reportId: Long): Single<Report>

    fun submitReport(reportId: Long): Completable

    fun nudgeReport(reportId: Long): Completable

    fun discardDraft(draftId: Long): Completable

    /**
     * Yields a Long, the type used for report ids elsewhere in this interface.
     */
    fun createReport(reference: String, userDetails: UserDetails, draft: ReportDraft): Single<ReportCreationInfo>

    fun updateDraft(draft: ReportDraft)

    fun updateReportStatus(reportId: Long, state: String): Completable

    fun submitReportFeedback(feedbackId: Long, feedback: ReportFeedback, submitReport: Boolean): Completable
}
