/*
 * Runs email sign-in: signIn validates the address, publishes the result to emailValid, then
 * requests a magic link, while signInWithToken signs in with an email and token. Both pipelines
 * post Loading on subscribe, then Success or Error to signInState, and on failure post a retry
 * lambda to navigationEvents. onCleared disposes the request held in signInSubscription.
 */
package com.bralevik.alrevio.feature.authentication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.account.usecase.EmailAuthUseCase
import com.bralevik.alrevio.framework.BaseViewModel
import com.bralevik.alrevio.util.KeyboardUtils
import com.alrevio.lib.domain.repository.ClockSource
import io.reactivex.disposables.Disposable

class AccountViewModel(
    private val signInUseCase: EmailAuthUseCase,
    private val notificationRepository: ClockSource
) : BaseViewModel() {

    private var signInSubscription: Disposable? = null

    private val mutableSignInState = MutableLiveData<SignInState>()
    val signInState: LiveData<SignInState> = mutableSignInState

    private val mutableEmailValid = MutableLiveData<Boolean>()
    val emailValid: LiveData<Boolean> = mutableEmailValid

    override fun onCleared() {
        signInSubscription?.dispose()
        super.onCleared()
    }

    fun signIn(email: String) {
        // An invalid address stops here, so only emailValid changes (to false) and signInState
        // keeps its previous value.
        if (!validateEmail(email)) return

        // Disposing the earlier request first keeps its late result from overwriting the newer
        // request's state.
        signInSubscription?.dispose()
        // A returned session id becomes Success(email, sessionId) and any error becomes Error plus
        // a posted retry; doOnSubscribe runs when subscribe is called, so Loading is posted before
        // either.
        signInSubscription = signInUseCase.requestMagicLink(email)
            .map { sessionId -> toSuccess(email, sessionId) }
            .onErrorReturn { e -> toSignInError(email, e) }
            .doOnSubscribe { showLoading() }
            .subscribe(mutableSignInState::postValue)
    }

    fun signInWithToken(email: String, token: String) {
        // Completion maps to Success(email) with a null sessionId; doOnSuccess sits before
        // onErrorReturn, so analytics and the stop call run only on a real success, never on a
        // mapped error.
        signInSubscription = signInUseCase.signInWithGoogle(email, token)
            .toSingleDefault<SignInState>(SignInState.Success(email))
            .doOnSuccess(this::showSuccessAlert)
            .onErrorReturn { throwable -> toTokenError(email, token, throwable) }
            .doOnSubscribe { showTokenLoading() }
            .subscribe(mutableSignInState::postValue)
    }

    private fun showSuccessAlert(state: SignInState) {
        val application = AlreVioApplication.instance
        CompositeAnalyticsTracker.trackEventById(
            R.string.account_sign_in_event_id,
            application.getString(R.string.key_sign_in_succeeded) to application.getString(R.string.value_sign_in_succeeded)
        )
        notificationRepository.stop()
    }

    private fun showLoading() {
        mutableSignInState.postValue(SignInState.Loading)
    }

    private fun validateEmail(email: String): Boolean {
        val isValid: Boolean = KeyboardUtils.isValidEmail(email)
        mutableEmailValid.postValue(isValid)
        return isValid
    }

    private fun toSuccess(email: String, session: String): SignInState {
        return SignInState.Success(email, session)
    }

    private fun toSignInError(email: String, throwable: Throwable): SignInState {
        navigationEvents.postValue { signIn(email) }
        return SignInState.Error(throwable)
    }

    private fun showTokenLoading() {
        mutableSignInState.postValue(SignInState.Loading)
    }

    /**
     * The retry repeats signInWithToken with the same email and token, while the state carries
     * UnknownException instead of the caught throwable.
     */
    private fun toTokenError(email: String, token: String, throwable: Throwable): SignInState {
        navigationEvents.postValue { signInWithToken(email, token) }
        return SignInState.Error(UnknownException)
    }

    sealed class SignInState {
        /**
         * sessionId is set on the magic-link path and left null on the token path.
         */
        data class Success(
            val email: String,
            val sessionId: String? = null
        ) : SignInState()

        data class Error(
            val throwable: Throwable
        ) : SignInState()

        object Loading : SignInState()
    }

    object UnknownException : Throwable()
}
