/*
 * Produces the ReportDraft a report screen works on. A passed-in draft is checked against the
 * stored copy by its dbId. An id alone loads the stored draft. With neither, a fresh draft is
 * created with the current date and stored. The last two paths also record an analytics event.
 */
package com.bralevik.alrevio.di.modules.providers

import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.option.Optional
import com.alrevio.lib.domain.repository.ReportRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Observable
import java.util.Date

/**
 * Loads an existing report draft or creates a new one.
 */
class ReportDraftProvider(private val reportRepo: ReportRepository, private val userRepository: UserPreferences) {

    private fun createNewDraft(): Observable<ReportDraft> = Observable
        .fromCallable { buildNewDraft() }

    /**
     * Runs inside fromCallable, so the date is read and updateDraft is called when the stream is
     * subscribed, not when createNewDraft is called.
     */
    private fun buildNewDraft(): ReportDraft =
        ReportDraft().also {
            it.reportDate = Date()
            reportRepo.updateDraft(it)
        }

    /**
     * The stored copy only shows that the draft still exists. The passed-in draft is what gets
     * emitted, with incidentType restored from parcelableIncidentType. A missing stored copy
     * becomes an IllegalArgumentException error.
     */
    private fun validateDraft(draft: ReportDraft, optional: Optional<ReportDraft>): Observable<ReportDraft> {
        return if (optional.hasValue) {
            draft.incidentType = draft.parcelableIncidentType
            Observable.just(draft)
        } else {
            Observable.error(IllegalArgumentException("report draft is invalid"))
        }
    }

    private fun resolveDraft(optional: Optional<ReportDraft>): Observable<ReportDraft> {
        return if (optional.hasValue) {
            Observable.just(optional.requireValue())
        } else {
            // An id whose draft is no longer stored falls back to a new draft rather than an
            // error.
            createNewDraft()
        }
    }

    /**
     * Resolves the store item with the provided draft id or creates new draft
     */
    fun getReportDraft(draftId: Long?, draft: ReportDraft?): Observable<ReportDraft> {
        return if (draft != null) {
            reportRepo.observeDraft(draft.dbId!!).flatMapObservable { validateDraft(draft, it) }
        } else {
            if (draftId == null) {
                CompositeAnalyticsTracker.trackEventById(R.string.analytics_draft_new)
                createNewDraft()
            } else {
                CompositeAnalyticsTracker.trackEventById(R.string.analytics_draft_existing)
                reportRepo.observeDraft(draftId).flatMapObservable { resolveDraft(it) }
            }
        }
    }
}
