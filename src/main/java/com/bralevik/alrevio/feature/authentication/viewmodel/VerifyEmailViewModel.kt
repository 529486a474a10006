/*
 * Checks a sign-in session id through validateSignInLinkUseCase and publishes Verified or Error to
 * state. A new verify call disposes the pending one, a confirmed verification stops
 * notificationRepository, and onCleared disposes any request still running.
 */
package com.bralevik.alrevio.feature.authentication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.account.usecase.ValidateSignInLinkUseCase
import com.bralevik.alrevio.framework.BaseViewModel
import com.alrevio.lib.domain.repository.ClockSource
import io.reactivex.disposables.Disposable

class VerifyEmailViewModel(
    private val validateSignInLinkUseCase: ValidateSignInLinkUseCase,
    private val notificationRepository: ClockSource
) : BaseViewModel() {

    private var verifyDisposable: Disposable? = null

    private val mutableState = MutableLiveData<VerifyState>()
    val state: LiveData<VerifyState> = mutableState


    override fun onCleared() {
        verifyDisposable?.dispose()
        super.onCleared()
    }

    fun verify(sessionId: String) {
        // cancel the previous request
        verifyDisposable?.dispose()

        // doOnSuccess sits before onErrorReturn, so notificationRepository is stopped only when
        // validation completes, not when an error is mapped to Error.
        verifyDisposable = validateSignInLinkUseCase.validateSignInLink(sessionId)
            .toSingleDefault<VerifyState>(VerifyState.Verified)
            .doOnSuccess { onVerificationSucceeded(it) }
            .onErrorReturn { throwable -> toError(throwable) }
            .subscribe(mutableState::postValue)
    }

    private fun onVerificationSucceeded(state: VerifyState) {
        notificationRepository.stop()
    }

    /**
     * No retry lambda is posted here, and the caught throwable is passed through unchanged.
     */
    private fun toError(throwable: Throwable): VerifyState {
        return VerifyState.Error(throwable)
    }

    sealed class VerifyState {
        object Verified : VerifyState()
        data class Error(val throwable: Throwable) : VerifyState()
    }
}
