/*
 * Cancels a report through CancelReportUseCase and publishes the outcome as State LiveData:
 * Loading when the call is subscribed, Idle when it completes and Error when it fails. A failure
 * also places a retry in retryAction. The typed reason lives in memory and is written to the
 * SavedStateHandle only when saveReason is called.
 */
package com.bralevik.alrevio.feature.cancel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.bralevik.alrevio.reportsubmission.CancelReportUseCase
import com.bralevik.alrevio.framework.BaseViewModel
import com.bralevik.alrevio.util.resourceString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ReportCancelViewModel(
    private val cancelReportUseCase: CancelReportUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    private var disposable: Disposable? = null

    private val mutableState = MutableLiveData<State>()
    val state: LiveData<State> = mutableState

    /**
     * Restored from KEY_REASON when the view model is built; updateReason changes only this field
     * until saveReason stores it.
     */
    var reason: String? = savedStateHandle["KEY_REASON"]
        private set

    fun cancelReport(id: Long) {
        // A null or blank reason is replaced by resourceString; the subscription is kept so
        // onCleared can dispose it.
        disposable = cancelReportUseCase.cancelReport(
            id,
            reason.takeIf { !it.isNullOrBlank() } ?: resourceString
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading() }
            .toSingleDefault<State>(State.Idle)
            .onErrorReturn { toErrorState(id, it) }
            .subscribe { state -> mutableState.value = state }
    }

    private fun showLoading() {
        mutableState.value = State.Loading
    }

    private fun toErrorState(id: Long, throwable: Throwable): State {
        // The retry runs cancelReport again with the same id, which sets Loading and then a new
        // result.
        retryAction.value = { cancelReport(id) }

        return State.Error(throwable)
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    fun updateReason(reason: String) {
        this.reason = reason
    }

    fun saveReason() {
        savedStateHandle["KEY_REASON"] = reason
    }

    companion object {
    }

    sealed class State {
        object Idle : State()
        object Loading : State()
        data class Error(val throwable: Throwable) : State()
    }
}
