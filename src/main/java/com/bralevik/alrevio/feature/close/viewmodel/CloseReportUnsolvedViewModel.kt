/*
 * Drives a close-report screen through two completable actions, closing a report and nudging it,
 * and turns each into a CloseReportState posted on state. Each action posts Loading when
 * subscribed, then a success state on completion or an Error on failure. On failure it also posts
 * a retry closure to retryAction that repeats the same call for the same report id. Both actions
 * keep their subscription in the one disposable field, which onCleared disposes.
 */
package com.bralevik.alrevio.feature.close.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.di.close.factories.NudgeReportUseCase
import com.bralevik.alrevio.di.close.factories.ReportStatusUpdater
import com.bralevik.alrevio.framework.BaseViewModel
import io.reactivex.disposables.Disposable

class CloseReportUnsolvedViewModel(
  private val closeReportUseCase: ReportStatusUpdater,
  private val nudgeReportUseCase: NudgeReportUseCase
) : BaseViewModel() {

    private var disposable: Disposable? = null

    private val mutableState = MutableLiveData<CloseReportState>()
    val state: LiveData<CloseReportState> = mutableState

    /**
     * Completion becomes Success, and onErrorReturn turns a failure into an Error state, so the
     * subscriber never receives an error itself.
     */
    fun closeReport(reportId: Long) {
        disposable = closeReportUseCase.closeReport(reportId, false)
          .doOnSubscribe { mutableState.postValue(CloseReportState.Loading) }
          .toSingleDefault<CloseReportState>(CloseReportState.Success)
          .onErrorReturn { this.closeReportErrorState(reportId, it) }
          .subscribe { state -> mutableState.postValue(state) }
    }

    fun sendNudge(reportId: Long) {
        disposable = nudgeReportUseCase.nudgeReport(reportId)
          .doOnSubscribe { mutableState.postValue(CloseReportState.Loading) }
          .toSingleDefault<CloseReportState>(CloseReportState.SendNudgeSuccess(reportId))
          .onErrorReturn { this.nudgeErrorState(reportId, it) }
          .subscribe { state -> mutableState.postValue(state) }
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    /**
     * Called from onErrorReturn, so the posted closure lets the screen rerun closeReport for the
     * same id; a failure for report 42 retries as closeReport(42).
     */
    private fun closeReportErrorState(reportId: Long, throwable: Throwable): CloseReportState {
        retryAction.postValue(object : () -> Unit {
            override fun invoke() {
                closeReport(reportId)
            }

        })
        return CloseReportState.Error(throwable)
    }

    private fun nudgeErrorState(reportId: Long, throwable: Throwable): CloseReportState {
        retryAction.postValue(object : () -> Unit {
            override fun invoke() {
                sendNudge(reportId)
            }

        })
        return CloseReportState.Error(throwable)
    }

    /**
     * Loading is posted first, then exactly one of the other states ends each call.
     */
    sealed class CloseReportState {
        object Success : CloseReportState()
        object Loading : CloseReportState()
        data class SendNudgeSuccess(val reportId: Long) : CloseReportState()
        data class Error(val throwable: Throwable) : CloseReportState()
    }
}
