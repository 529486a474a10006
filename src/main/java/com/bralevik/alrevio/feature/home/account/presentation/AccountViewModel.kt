/*
 * Holds the account tab's state as LiveData that a screen observes and drives through its public
 * methods. Construction starts the account load: the remote fetch yields Success or Error, and a
 * fetch that finishes with no account falls back to the locally stored details as LocalProfile.
 * Navigation requests and sign-out progress go out as SingleLiveEvent values, separate from the
 * account state. Every subscription joins one CompositeDisposable, which is released when the view
 * model is cleared.
 */
package com.bralevik.alrevio.feature.home.account.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.account.usecase.SignOutUseCase
import com.bralevik.alrevio.di.draft.factories.FetchUserAccountUseCase
import com.bralevik.alrevio.framework.BaseViewModel
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.bralevik.alrevio.framework.addTo
import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The account tab: the signed-in account (or the details kept on this device), the screens it
 * leads to, and signing out.
 */
class AccountViewModel(private val fetchUserAccountUseCase: FetchUserAccountUseCase,
                       private val userRepository: UserPreferences,
                       private val signOutUseCase: SignOutUseCase) : BaseViewModel() {

    abstract class AccountViewState {
        object Loading : AccountViewState()
        data class Success(val userAccount: UserAccount) : AccountViewState()
        data class LocalProfile(val userProfile: UserDetails) : AccountViewState()
        data class Error(val throwable: Throwable) : AccountViewState()
    }

    sealed class NavigationEvent {
        object UpdateUserProfile : NavigationEvent()
        object UpdateNotificationPreferences : NavigationEvent()
        object Reset : NavigationEvent()
    }

    sealed class LogoutViewState {
        object Loading : LogoutViewState()
        object Idle : LogoutViewState()
    }

    private val disposables = CompositeDisposable()

    private val mutableState = MutableLiveData<AccountViewState>()
    val state: LiveData<AccountViewState> = mutableState

    private val mutableActions = SingleLiveEvent<NavigationEvent>()
    val actions: LiveData<NavigationEvent> = mutableActions

    private val mutableNavigation = SingleLiveEvent<LogoutViewState>()
    val navigation: LiveData<LogoutViewState> = mutableNavigation

    /**
     * Seeded from the repository once at construction; afterwards only signOut changes it, to
     * false.
     */
    private val mutableSignedIn = MutableLiveData(userRepository.isSignedIn)
    val signedIn: LiveData<Boolean> = mutableSignedIn

    /**
     * Loading starts in the constructor, so state already holds Loading when the first observer
     * attaches.
     */
    init {
        loadAccount()
    }

    /**
     * Signed out, the account comes from the details kept on this device.
     */
    private fun loadAccount() {
        mutableState.value = AccountViewState.Loading
        // Three outcomes: an account becomes Success, an error becomes Error, and completion
        // without a value hands over to loadLocalProfile.
        fetchUserAccountUseCase.fetch()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mutableState.value = AccountViewState.Success(it) },
                { mutableState.value = AccountViewState.Error(it) },
                { loadLocalProfile() })
            .addTo(disposables)
    }

    private fun loadLocalProfile() {
        // Each emitted value replaces the current state, so the screen follows later changes to
        // the stored details.
        userRepository.observeUserDetails()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mutableState.value = AccountViewState.LocalProfile(it) },
                { mutableState.value = AccountViewState.Error(it) })
            .addTo(disposables)
    }

    /**
     * Runs the whole load again, starting from Loading.
     */
    override fun retry() = loadAccount()

    fun editProfile() {
        mutableActions.value = NavigationEvent.UpdateUserProfile
    }

    fun editNotificationPreferences() {
        mutableActions.value = NavigationEvent.UpdateNotificationPreferences
    }

    fun cancelEdit() {
        mutableActions.value = NavigationEvent.Reset
    }

    fun signOut() {
        mutableNavigation.value = LogoutViewState.Loading
        // The screen can show progress from Loading until sign-out completes; after that it shows
        // the local details.
        signOutUseCase.signOut()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mutableSignedIn.value = false
                mutableNavigation.value = LogoutViewState.Idle
                loadLocalProfile()
            }
            .addTo(disposables)
    }

    override fun onCleared() {
        // Ends every subscription started here, including open local-profile streams.
        disposables.dispose()
    }
}
