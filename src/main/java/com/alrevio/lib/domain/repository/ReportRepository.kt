/*
 * Contract for reports and drafts: saveDraft, updateDraft and the two delete calls return nothing,
 * while report actions and discardDraft return Completable or Single so that callers can observe
 * how they end.
 */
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
     * A synchronous property that serves as the non-Rx counterpart to observeDrafts.
     */
    val drafts: List<ReportDraft>

    fun cancelReport(reportId: Long, reason: String): Completable

    fun closeReport(reportId: Long, solved: Boolean): Completable

    fun clearDrafts(): Completable

    /**
     * Optional lets a missing draft arrive as an empty value rather than as an error.
     */
    fun observeDraft(draftId: Long): Single<Optional<ReportDraft>>

    fun saveDraft(draft: ReportDraft)

    /**
     * deleteDraftById takes an id and deleteDraft takes the object. Neither returns anything, unlike
     * discardDraft.
     */
    fun deleteDraftById(draftId: Long)

    fun deleteDraft(draft: ReportDraft)

    fun observeReports(): Single<List<Report>>

    fun observeReport(reportId: Long): Single<Report>

    fun deleteReport(reportId: Long): Completable

    fun nudgeReport(reportId: Long): Completable

    fun discardDraft(draftId: Long): Completable

    /**
     * Needs the app version, the user details and the draft, and emits one ReportCreationInfo.
     */
    fun createReport(appVersion: String, userDetails: UserDetails, draft: ReportDraft): Single<ReportCreationInfo>

    fun updateDraft(draft: ReportDraft)

    fun markReportRead(reportId: Long, type: String): Completable

    /**
     * solved is passed separately from the feedback object, as it is in closeReport.
     */
    fun submitReportFeedback(reportId: Long, feedback: ReportFeedback, solved: Boolean): Completable
}
