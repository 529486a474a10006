/*
 * Builds the state of a report history screen by merging remote reports and locally stored drafts
 * into one HistoryReport list, caching it in allReports and splitting it into open and closed
 * tabs. Loading, deleting and discarding all end in recomputeState, which republishes the tab
 * counts, the update counts, the selected tab's content and a date-sorted open list. Loading and
 * deleting share one disposable, so starting either cancels whatever is still pending. Loading
 * starts when an observed lifecycle reaches ON_CREATE, and taps on rows become navigation events.
 */
package com.bralevik.alrevio.feature.home.history.presentation

import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.di.modules.providers.ReportDraftCleaner
import com.bralevik.alrevio.feature.home.history.model.ReportUpdatesNumber
import com.bralevik.alrevio.framework.BaseViewModel
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.bralevik.alrevio.ui.widget.SnapStatus
import com.bralevik.alrevio.util.DateFormats
import com.alrevio.lib.domain.exception.ReportActionException
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.Report
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.model.ReportStatus
import com.alrevio.lib.domain.repository.ReportRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Singles
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

class HistoryViewModel(private val reportRepository: ReportRepository,
                       private val discardReportUseCase: ReportDraftCleaner,
                       private val userRepository: UserPreferences): BaseViewModel(), LifecycleObserver {

    /**
     * Moves through Idle, Loading, Content, DeleteCompleted and the error states. handleError and
     * resetToIdle read the current value to decide whether to replace it.
     */
    private val mutableScreenState = MutableLiveData<ScreenState>()
    val viewState : LiveData<ScreenState> = mutableScreenState

    /**
     * Always holds open reports only, whatever tab is selected, so a second list can show them
     * independently of viewState.
     */
    private val mutableFilteredState = MutableLiveData<ScreenState>()
    val filteredState : LiveData<ScreenState> = mutableFilteredState

    private val mutableEvents = SingleLiveEvent<ScreenEvent>()
    val navigation : LiveData<ScreenEvent> = mutableEvents

    private val mutableTabCounts = MutableLiveData<Map<HistoryFragment.ReportTab, Int>>()
    val reportsNumber : LiveData<Map<HistoryFragment.ReportTab, Int>> = mutableTabCounts

    private val mutableReportUpdates = MutableLiveData<ReportUpdatesNumber>()
    val reportUpdates : LiveData<ReportUpdatesNumber> = mutableReportUpdates

    /**
     * Cached merged list with drafts first. loadReports replaces it, and discardDraft and
     * deleteReport trim it locally. recomputeState derives every published value from it.
     */
    private var allReports: List<HistoryReport> = emptyList()

    /**
     * Single slot shared by the load and delete chains: assigning a new chain disposes the
     * previous one first.
     */
    private var disposable: Disposable? = null

    /**
     * Changed only through selectTab, so every change also triggers a recompute.
     */
    var selectedTab: HistoryFragment.ReportTab = HistoryFragment.ReportTab.OPEN
        private set

    /**
     * Each draft must have a dbId, because the `!!` throws otherwise. Since this runs inside the
     * Rx map, that throw reaches handleError. The status is fixed to "Draft" so that isDraft
     * recognises these rows, and a missing incident type name falls back to the same text.
     */
    private fun mapDrafts(it: List<ReportDraft>) = it.map { single ->
        HistoryReport(
            thumbnailUrl = single.getSupportedPhotos().firstOrNull(),
            incidentTypeIconUrl = single.incidentTypeIconUrl,
            incidentType = single.incidentTypeName ?: "Draft",
            status = "Draft",
            isClosed = false,
            isNudged = false,
            sortDate = single.modificationDate,
            showUpdates = false,
            id = single.dbId!!
        )


    }

    /**
     * Remote reports keep their server status text, and the first image becomes the thumbnail.
     */
    private fun mapReports(reports: List<Report>) = reports.map { single ->
        HistoryReport(
            thumbnailUrl = single.images.firstOrNull(),
            incidentTypeIconUrl = single.incidentTypeIconUrl,
            incidentType = single.incidentType,
            status = single.status,
            isClosed = single.isClosed,
            isNudged = single.isNudged,
            sortDate = single.date,
            showUpdates = single.isUpdatesForSnapper,
            id = single.id
        )
    }

    /**
     * Errors are always logged. Once content has been shown it stays on screen, and only a screen
     * with no content yet switches to FullScreenError.
     */
    private fun handleError(e: Throwable) {
        Timber.e(e)
        when (mutableScreenState.value) {
            is ScreenState.Content -> {
            }
            else                   -> mutableScreenState.value = ScreenState.FullScreenError(e)
        }
    }


    private fun recomputeState() {
        // Recalculate the tab counts
        mutableTabCounts.value = listOf(HistoryFragment.ReportTab.OPEN, HistoryFragment.ReportTab.CLOSED).associateBy(
                { it },
                { filterByTab(allReports, it).size })

        // Only rows flagged with updates are counted, split by open or closed. Example: open rows
        // A (updates) and B, plus closed row C (updates), give ReportUpdatesNumber(1, 1).
        val updatedReports = allReports.filter { it.showUpdates }
        val openUpdatesSize = updatedReports.filter { it.isOpen() }.size
        val closedUpdatesSize = updatedReports.filter { it.isClosed }.size
        mutableReportUpdates.value = ReportUpdatesNumber(openUpdatesSize, closedUpdatesSize)

        // Update state
        val reports = filterByTab(allReports, selectedTab)
        mutableScreenState.value = ScreenState.Content(selectedTab, reports)

        //Update Filtered State
        val reportsSorted = filterByTab(allReports, HistoryFragment.ReportTab.OPEN).sortedByDescending { it.sortDate }
        mutableFilteredState.value = ScreenState.Content(HistoryFragment.ReportTab.OPEN, reportsSorted)
    }

    /**
     * A screen already showing content or the loading overlay is left alone. A null state on the
     * first load, or an error state, is reset to Idle.
     */
    private fun resetToIdle() {
        if (mutableScreenState.value !is ScreenState.Content && mutableScreenState.value !is ScreenState.Loading)
            mutableScreenState.value = ScreenState.Idle
    }

    /**
     * The when covers both tabs, so a new ReportTab value will not compile here until it is
     * handled.
     */
    private fun filterByTab(result: List<HistoryReport>, tab: HistoryFragment.ReportTab): List<HistoryReport> =
            result.filter {
                when (tab) {
                    HistoryFragment.ReportTab.OPEN   -> it.isOpen()
                    HistoryFragment.ReportTab.CLOSED -> it.isClosed
                }
            }

    /**
     * postValue resets both states asynchronously on the main thread, while the load below starts
     * at once.
     */
    fun reloadReports(resetStates: Boolean = false) {
        if (resetStates) {
            mutableScreenState.postValue(ScreenState.Idle)
            mutableFilteredState.postValue(ScreenState.Idle)
        }
        loadReports(true)
    }

    /**
     * showLoading only controls whether resetToIdle runs on subscribe. The reload after a delete
     * passes false, so the current content stays visible.
     */
    private fun loadReports(showLoading: Boolean) {
        // observeReports is subscribed only when the zip is subscribed, so the remote fetch starts
        // after the old disposable is disposed.
        val remoteReports = reportRepository.observeReports().map { mapReports(it) }
        // drafts is read right now, when loadReports is called, not when the zip is subscribed.
        // Single.just only wraps the list that was already read.
        val draftReports = Single.just(reportRepository.drafts).map { mapDrafts(it) }
        disposable?.dispose()
        // Drafts come first, each group sorted newest first
        disposable = Singles.zip(remoteReports, draftReports) { remote, draft ->
            val result = mutableListOf<HistoryReport>()
            // Example: drafts modified at 12:00 and 10:00 plus a remote report dated 11:00 give
            // [draft 12:00, draft 10:00, remote 11:00].
            result.addAll(draft.sortedByDescending { it.sortDate })
            result.addAll(remote.sortedByDescending { it.sortDate })
            result
        }.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            if (showLoading) resetToIdle()
        }.doOnSuccess { result ->
            allReports = result
        }.subscribe({
            recomputeState()
        }, { handleError(it) })


    }

    /**
     * No reload happens: the new tab is filtered from the cached list.
     */
    fun selectTab(value: HistoryFragment.ReportTab) {
        selectedTab = value
        recomputeState()
    }

    fun discardDraft(draftId: Long) {
        // Display loading overlay while the draft is discarded
        mutableScreenState.value = ScreenState.Loading
        discardReportUseCase.deleteDraft(draftId)

        // Removes the draft with this id from the local list, so the tabs update without waiting
        // for a reload.
        allReports = allReports.filter { !(it.isDraft() && it.id == draftId) }
        recomputeState()

        // Overwrites any pending navigation event so that an earlier event is not replayed after
        // the discard.
        mutableEvents.postValue(ScreenEvent.NoEvent)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun init() {
        loadReports(true)
    }

    fun deleteReport(reportId: Long) {
        // Also cancels any load still in flight, so the list only refreshes through the reload
        // that follows a successful delete.
        disposable?.dispose()
        // A completed delete becomes DeleteCompleted. Any error becomes ErrorState and stores a
        // retry that repeats this call. SessionExpiredException is passed on as it is, and all
        // other errors are wrapped in ReportActionException.
        disposable = reportRepository.deleteReport(reportId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mutableScreenState.postValue(ScreenState.Loading) }
                .toSingleDefault(ScreenState.DeleteCompleted as ScreenState)
                .onErrorReturn {
                    // retryAction is stored for every error path before the error state is chosen.
                    retryAction.value = { deleteReport(reportId) }
                    if (it is SessionExpiredException) ScreenState.ErrorState(it) else ScreenState.ErrorState(ReportActionException())
                }
                .subscribe { result: ScreenState ->
                    if (result is ScreenState.DeleteCompleted) {
                        // Drafts are always kept, because their ids come from a separate dbId
                        // space. Example: deleting report 7 removes remote report 7 but keeps a
                        // draft whose dbId is 7.
                        allReports = allReports.filter { it.isDraft() || it.id != reportId }
                        recomputeState()
                        mutableEvents.value = ScreenEvent.ReportDeleteSuccess(reportId)
                        // Replaces this delete subscription in the shared disposable with a silent
                        // reload that keeps content on screen.
                        loadReports(false)
                    }
                    // Set after recomputeState, so the state ends as DeleteCompleted or ErrorState
                    // rather than Content.
                    mutableScreenState.value = result
                }
    }

    /**
     * A draft row's id is its dbId, so EditDraft receives a local id. Other rows pass their status
     * and update flag along with the server id.
     */
    fun onReportOpened(selectedReport: HistoryReport) {
        if (selectedReport.isDraft()) {
            mutableEvents.postValue(ScreenEvent.EditDraft(selectedReport.id))
        } else {
            mutableEvents.postValue(ScreenEvent.ViewSummary(selectedReport.id,
                    selectedReport.status,
                    selectedReport.showUpdates))
        }
    }

    override fun onCleared() {
        // Stop any pending calls
        disposable?.dispose()
    }

    /**
     * Drafts and remote reports are both held in this one row type. Being a data class, it gives
     * Content equality a field-by-field list comparison.
     */
    data class HistoryReport(
            val thumbnailUrl: String?,
            val incidentTypeIconUrl: String?,
            val incidentType: String,
            val status: String?,
            val isClosed: Boolean,
            val isNudged: Boolean,
            val sortDate: Date,
            val showUpdates: Boolean,
            val id: Long
    ) {
        /**
         * Whitespace is removed and the match ignores case. For example, "A b" becomes "Ab" and
         * matches a constant named AB, while a null or unmatched status falls back to DEFAULT.
         */
        private val snapStatus = when (status) {
            null -> SnapStatus.DEFAULT
            else -> {
                val statusFormatted = status.filterNot { it.isWhitespace() }
                SnapStatus.values().firstOrNull { it.name.equals(statusFormatted, true) } ?: SnapStatus.DEFAULT
            }
        }

        val color: Int = snapStatus.color

        val icon: Int = snapStatus.icon

        /**
         * The time is always shown. The day part is "today" if the date falls on the current day,
         * and "yesterday" if adding one day lands on the current day, for example yesterday 23:00
         * plus one day gives today 23:00. Any other date uses the short date format.
         */
        fun sortDateLabel(): String {
            return AlreVioApplication.instance.getString(R.string.status_updated_time_short,
                    DateFormats.timeFormat().format(sortDate),
                    when {
                        DateUtils.isToday(sortDate.time) -> AlreVioApplication.instance.getString(R.string.general_label_today)
                        DateUtils.isToday(sortDate.time + TimeUnit.DAYS.toMillis(1)) -> AlreVioApplication.instance.getString(R.string.general_label_yesterday)
                        else -> DateFormats.shortDateFormat().format(sortDate)
                    })
        }

        fun isDraft(): Boolean {
            // Matches enum names ignoring case, so the "Draft" set in mapDrafts matches DRAFT. A
            // null or unknown status finds nothing and returns false.
            val snapStatus = ReportStatus.values().find { it.name.equals(status, true) }
            return snapStatus == ReportStatus.DRAFT
        }

        /**
         * Every row of this list can be deleted: none is locked, and a report that is not a
         * draft has been submitted.
         */
        val isLocked: Boolean get() = false

        /**
         * Derived from isDraft, so a remote report counts as submitted whatever its status.
         */
        val isSubmitted: Boolean get() = !isDraft()

        fun isOpen(): Boolean {
            return isClosed.not()
        }
    }

    sealed class ScreenState {
        object Idle : ScreenState()
        object Loading : ScreenState()
        object DeleteCompleted: ScreenState()
        /**
         * Equality compares the tab and the report list by value, so two recomputes that produce
         * the same rows give equal states.
         */
        class Content(
                val selectedFilter: HistoryFragment.ReportTab,
                val reports: List<HistoryReport>) : ScreenState() {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Content) return false

                if (selectedFilter != other.selectedFilter) return false
                if (reports != other.reports) return false

                return true
            }

            override fun hashCode(): Int {
                var result = selectedFilter.hashCode()
                result = 31 * result + reports.hashCode()
                return result
            }

            override fun toString(): String {
                return "Content(selectedFilter=$selectedFilter, reports=$reports)"
            }
        }

        /**
         * Equality goes through throwable.equals, which is identity unless the exception class
         * overrides it.
         */
        class ErrorState(val throwable: Throwable) : ScreenState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ErrorState) return false

                if (throwable != other.throwable) return false

                return true
            }

            override fun hashCode(): Int {
                return throwable.hashCode()
            }

            override fun toString(): String {
                return "Error(throwable=$throwable)"
            }
        }

        /**
         * Shown only when no content has been loaded yet. See handleError.
         */
        class FullScreenError(val cause: Throwable) : ScreenState() {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is FullScreenError) return false

                if (cause != other.cause) return false

                return true
            }

            override fun hashCode(): Int {
                return cause.hashCode()
            }

            override fun toString(): String {
                return "FullScreenError(cause=$cause)"
            }
        }
    }

    /**
     * Sent through a SingleLiveEvent. Delete success is set directly, while the other events are
     * posted.
     */
    sealed class ScreenEvent {
        object NoEvent : ScreenEvent()
        class EditDraft(val draftReportId: Long) : ScreenEvent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is EditDraft) return false

                if (draftReportId != other.draftReportId) return false

                return true
            }

            override fun hashCode(): Int {
                return draftReportId.hashCode()
            }

            override fun toString(): String {
                return "EditDraft(draftReportId=$draftReportId)"
            }
        }

        /**
         * The hash combines the id, the nullable status (0 when null) and the flag as 1 or 0,
         * consistent with equals.
         */
        class ViewSummary(val sentReportId: Long, val reportStatus: String?, val showUpdates: Boolean) : ScreenEvent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ViewSummary) return false

                if (sentReportId != other.sentReportId) return false
                if (reportStatus != other.reportStatus) return false
                if (showUpdates != other.showUpdates) return false

                return true
            }

            override fun hashCode(): Int {
                var result = sentReportId.hashCode()
                result = 31 * result + (reportStatus?.hashCode() ?: 0)
                result = 31 * result + (if (showUpdates) 1 else 0)
                return result
            }

            override fun toString(): String {
                return "ViewSummary(sentReportId=$sentReportId, reportStatus=$reportStatus, showUpdates=$showUpdates)"
            }
        }

        /**
         * Carries the server id of the report that was removed from allReports.
         */
        class ReportDeleteSuccess(val deletedReportId: Long): ScreenEvent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ReportDeleteSuccess) return false

                if (deletedReportId != other.deletedReportId) return false

                return true
            }

            override fun hashCode(): Int {
                return deletedReportId.hashCode()
            }

            override fun toString(): String {
                return "ReportDeleteSuccess(deletedReportId=$deletedReportId)"
            }
        }
    }
}
