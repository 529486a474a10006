/*
 * Loads one report by id, converts it into the flat Value.Report screen state, and publishes
 * Loading, Error and result values through viewState; once the report arrives, the authority's
 * logo is fetched separately into logoUrl. Only the first load call starts loading, while
 * loadReport can be called again to refresh. closeReport, deleteReport and validateConfig each
 * emit Loading(false), then a success value or an Error, and on failure post a lambda to
 * retryAction that repeats the same call. Every subscription goes into one CompositeDisposable,
 * which is cleared in onCleared.
 */
package com.bralevik.alrevio.feature.summary.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.di.close.factories.ReportStatusUpdater
import com.bralevik.alrevio.framework.BaseViewModel
import com.bralevik.alrevio.framework.addTo
import com.bralevik.alrevio.ui.widget.SnapStatus
import com.bralevik.alrevio.util.resourceUri
import com.alrevio.lib.domain.exception.ReportActionException
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.Report
import com.alrevio.lib.domain.model.ReportMessage
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.AuthorityRepository
import com.alrevio.lib.domain.repository.ReportRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

class SummaryViewModel(
    private val authorityRepo: AuthorityRepository,
    private val reportRepository: ReportRepository,
    private val closeReportUseCase: ReportStatusUpdater,
    private val configRepository: AppConfigProvider,
    private val userRepository: UserPreferences
) : BaseViewModel() {

    /**
     * States the screen renders; Loading.fullScreen is true only for the report load and false for
     * the close, delete and validate actions.
     */
    sealed class Value {

        data class Loading(val fullScreen: Boolean) : Value()

        data class Error(val throwable: Throwable) : Value()

        data class Report(
            val id: Long,
            val authorityRefId: String?,
            val incidentTypeIconUrl: String?,
            val location: Location,
            val incidentType: String,
            val sentDate: Date,
            val updatedDate: Date?,
            val authorityId: Int,
            val authorityName: String,
            val authorityType: String,
            val authorityIsSubscribed: Boolean,
            val status: String?,
            val updatingStatus: Boolean,
            val address: String,
            val description: String,
            val photoUrls: List<String>,
            val shouldRate: Boolean,
            val isClosed: Boolean,
            val isNudged: Boolean,
            val shouldWaitBeforeClose: Boolean,
            val expectedSolveDays: Int,
            val unsolvedModal: String?,
            val timeline: List<ReportMessage>,
            val isUpdatesForSnapper: Boolean,
            val isNewTimelineItems: Boolean,
        ) : Value() {

            // Status without whitespace, matched case-insensitively against the SnapStatus names
            val reportStyle: SnapStatus = status?.run {
                // For example, a status of "In progress" becomes "Inprogress", which would match a
                // constant named INPROGRESS; a null status or a status with no match gives
                // DEFAULT.
                val formattedString = filterNot { it.isWhitespace() }
                SnapStatus.values().firstOrNull { it.name.equals(formattedString, ignoreCase = true) }
                    ?: SnapStatus.DEFAULT

            } ?: SnapStatus.DEFAULT
            /**
             * Derived once from reportStyle; because color and icon are declared in the class
             * body, they take no part in the data class equals, hashCode or copy.
             */
            val color = reportStyle.color
            val icon = reportStyle.icon

        }

        data class DeleteSuccess(val deletedReportId: Long) : Value()

        object CloseSuccess : Value()

        object ValidateSuccess : Value()
    }

    /** The ID of the report to be displayed */
    private var reportId: Long = 0

    /**
     * Set by the first load call so that every later call is ignored.
     */
    private var loadStarted: Boolean = false

    private val disposables = CompositeDisposable()

    private val logoUrlData = MutableLiveData<String>()
    val logoUrl: LiveData<String> = logoUrlData

    private val _viewState = MutableLiveData<Value>()
    val viewState: LiveData<Value> = _viewState

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Arguments are positional and must follow the Value.Report constructor order; updatingStatus
     * is always false here, and timeline messages are changed in place rather than copied.
     */
    private fun Report.toViewState() = Value.Report(
        this.id, this.authorityRefId, this.incidentTypeIconUrl,
        this.location,
        this.incidentType, this.date, this.updatedAt, this.authority.id,
        this.authority.fullName, this.authority.type, this.authority.isSubscribed, this.status,
        false,
        this.address, this.notes, this.images, this.shouldRate, this.isClosed, this.isNudged,
        this.shouldWaitBeforeClose, this.expectedSolveDays, this.unsolvedModal, this.timeline.map {
            if (it.sender.isSnapper) {
                // blockingGet blocks the calling thread until user details arrive, and it runs
                // once for each message sent by the snapper.
                val userDetails = userRepository.observeUserDetails().blockingGet()
                // Both names empty give " ", which is blank and so yields null; first "ana" with
                // last "" gives "ana ", which is kept.
                it.sender.name =
                    "${userDetails.firstName} ${userDetails.lastName}".takeIf { it.isNotBlank() }
                if (it.sender.name != null)
                    // Takes the first letter of each name, uppercased, or an empty string for an
                    // empty name: "ana" and "lee" give "AL", and "ana" with "" gives "A".
                    it.sender.initial = "${userDetails.firstName.getOrNull(0)?.toString()
                        ?.uppercase() ?: ""}${userDetails.lastName.getOrNull(0)?.toString()?.uppercase() ?: ""}"
                else {
                    // For a blank name, the message shows the placeholder name string and a
                    // generic person icon instead.
                    it.sender.name =
                        AlreVioApplication.instance.getString(R.string.profile_empty_name)
                    it.sender.iconUrl = resourceUri(R.drawable.ic_outline_person)
                }
            }
            it
        },
        this.isUpdatesForSnapper, this.isNewTimelineItems
    )

    fun loadReport() {
        // Disposes every subscription in the set, including the logo fetch and any close, delete
        // or validate call still running.
        disposables.clear()
        // Loading is set with value in doOnSubscribe, so LiveData requires this subscription to be
        // made on the main thread; the logo fetch starts before the mapping, and any error becomes
        // Value.Error instead of ending the stream.
        reportRepository.observeReport(reportId)
            .doOnSubscribe { _viewState.value = Value.Loading(true) }
            .doOnSuccess { report -> loadAuthorityLogo(report.authority.id) }
            .map<Value> { report -> report.toViewState() }
            .onErrorReturn { throwable -> Value.Error(throwable) }
            .subscribe(_viewState::postValue)
            .addTo(disposables)
    }

    /**
     * Added to the same set, so the next loadReport or onCleared cancels it.
     */
    private fun loadAuthorityLogo(authorityId: Int) {
        authorityRepo.observeAuthorityById(authorityId)
            .subscribe { authority -> updateLogo(authority) }
            .addTo(disposables)
    }

    private fun updateLogo(authority: Authority) {
        // A null logo leaves any earlier logoUrl value in place.
        authority.logo?.let { logoUrl -> logoUrlData.postValue(logoUrl) }
    }

    /**
     * The id is kept only from the first call; a later call with a different id does not switch
     * reports.
     */
    fun load(reportId: Long) {
        if (!loadStarted) {
            loadStarted = true
            this.reportId = reportId
            loadReport()
        }
    }

    /**
     * Uses the id passed in, not the stored reportId.
     */
    fun closeReport(reportId: Long) {
        closeReportUseCase.closeReport(reportId, true)
            .doOnSubscribe { _viewState.value = Value.Loading(false) }
            .toSingleDefault<Value>(Value.CloseSuccess)
            .onErrorReturn { throwable ->
                retryAction.postValue { closeReport(reportId) }
                // Only SessionExpiredException reaches the screen as it is; every other failure
                // becomes a generic ReportActionException.
                if (throwable is SessionExpiredException) Value.Error(throwable)
                else Value.Error(ReportActionException())
            }
            .subscribe(_viewState::postValue)
            .addTo(disposables)
    }

    /**
     * On success, posts DeleteSuccess carrying the deleted id.
     */
    fun deleteReport(reportId: Long) {
        reportRepository.deleteReport(reportId)
            .doOnSubscribe { _viewState.value = Value.Loading(false) }
            .toSingleDefault<Value>(Value.DeleteSuccess(reportId))
            .onErrorReturn { throwable ->
                retryAction.postValue { deleteReport(reportId) }
                if (throwable is SessionExpiredException) Value.Error(throwable)
                else Value.Error(ReportActionException())
            }
            .subscribe(_viewState::postValue)
            .addTo(disposables)
    }

    /**
     * Unlike the other actions, Loading here is posted rather than set, so it is queued.
     */
    fun validateConfig(onSuccess: () -> Unit) {
        configRepository
            .validateFeedbackConfig()
            .doOnSubscribe { _viewState.postValue(Value.Loading(false)) }
            .toSingleDefault<Value>(Value.ValidateSuccess)
            .doOnSuccess {
                // Runs before ValidateSuccess is posted; because this step comes before
                // onErrorReturn, an exception thrown by onSuccess is turned into an Error and
                // posts a retry.
                onSuccess()
            }
            .onErrorReturn {
                // The retry calls validateConfig again with the same callback.
                retryAction.postValue { validateConfig(onSuccess) }
                Value.Error(ReportActionException())
            }
            .subscribe(_viewState::postValue)
            .addTo(disposables)
    }
}
