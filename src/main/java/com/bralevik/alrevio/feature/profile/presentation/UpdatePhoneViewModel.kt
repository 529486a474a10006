/*
 * Runs a two-step phone change. updatePhone submits the number and posts CodeSent, then verifyCode
 * checks the received code and posts Success before starting a prompted-award fetch. Both steps
 * share one disposable and one state, so starting either step cancels whichever request is in
 * flight. Failures become Failure states, and each one tracks an analytics event chosen by step
 * and, for the first step, by exception type.
 */
package com.bralevik.alrevio.feature.profile.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.awards.AwardPromptScheduler
import com.bralevik.alrevio.framework.BaseViewModel
import com.alrevio.lib.data.manager.TooManyAttemptException
import com.alrevio.lib.domain.repository.UserAccountRepository
import io.reactivex.disposables.Disposable
import timber.log.Timber

class UpdatePhoneViewModel(
    private val accountRepository: UserAccountRepository,
    private val fetchAwardUseCase: AwardPromptScheduler
) : BaseViewModel() {

    sealed class UiState {
        object Loading : UiState()
        object Success : UiState()
        object CodeSent : UiState()
        class Failure(val throwable: Throwable) : UiState()
    }

    private val mutableState = MutableLiveData<UiState>()

    val state: LiveData<UiState> = mutableState

    /**
     * Shared by both steps; disposing it in one step cancels the other.
     */
    private var disposable: Disposable? = null

    override fun onCleared() {
        disposable?.dispose()
    }

    private fun setPhoneLoadingState() {
        mutableState.postValue(UiState.Loading)
    }

    private fun setCodeLoadingState() {
        // Posts the same Loading object as the phone step, so observers cannot tell which step is
        // loading.
        mutableState.postValue(UiState.Loading)
    }

    private fun mapPhoneError(throwable: Throwable): UiState {
        // TooManyAttemptException is tracked under the user send-phone event; any other error is
        // tracked under the API send-phone event.
        val analyticsEventId = when (throwable) {
            is TooManyAttemptException -> R.string.analytics_event_user_send_phone_failed
            else -> R.string.analytics_event_api_send_phone_failed
        }

        CompositeAnalyticsTracker.trackEventById(analyticsEventId)
        return UiState.Failure(throwable)
    }

    private fun onCodeVerified() {
        fetchAwardUseCase.fetchPromptedAwards(true)
            .subscribe(
                ::onPhoneAwardsFetched, ::logPhoneError
            )
    }

    private fun logPhoneError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun onPhoneAwardsFetched(achievedAwards: List<*>) {

    }

    private fun toPhoneErrorState(throwable: Throwable): UiState {
        // Every verification failure tracks this one event, whatever the exception type.
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_api_enter_phone_failed)
        return UiState.Failure(throwable)
    }

    fun updatePhone(phone: String) {
        disposable?.dispose()
        // Completion here means a code was sent, not that the number changed; the flow finishes
        // only through verifyCode.
        disposable = accountRepository.updatePhone(phone)
            .doOnSubscribe { setPhoneLoadingState() }
            .toSingleDefault<UiState>(UiState.CodeSent)
            .onErrorReturn(::mapPhoneError)
            .subscribe(mutableState::postValue)
    }

    fun verifyCode(code: String) {
        disposable?.dispose()
        // doOnSuccess runs before the subscriber gets the value, so the award fetch starts before
        // Success is posted.
        disposable = accountRepository.verifyPhone(code)
            .doOnSubscribe { setCodeLoadingState() }
            .toSingleDefault<UiState>(UiState.Success)
            .doOnSuccess { onCodeVerified() }
            .onErrorReturn(::toPhoneErrorState)
            .subscribe(mutableState::postValue)
    }
}
