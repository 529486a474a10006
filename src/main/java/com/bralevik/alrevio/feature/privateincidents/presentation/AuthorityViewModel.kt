/*
 * Holds the authority connection for the screen and exposes its state, one-off authority events
 * and navigation requests as LiveData. init reads a saved authority code once, then either reports
 * NotConnected or starts loadAuthority, which selectAuthority also calls; each new load replaces
 * the previous subscription. A loaded authority is kept in connectedAuthority, clears the incident
 * cache and becomes a Connected state, while a failure yields NotConnected plus LoadFailed.
 * disconnect and onCleared dispose the subscription, and showAuthorityDetails needs a successful
 * load first.
 */
package com.bralevik.alrevio.feature.privateincidents.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.repository.AuthorityRepository
import com.alrevio.lib.domain.repository.IncidentCache
import io.reactivex.disposables.Disposable

class AuthorityViewModel(
    private val authorityRepository: AuthorityRepository,
    private val incidentTypeCacheRepository: IncidentCache
) : ViewModel() {

    val state: LiveData<AuthorityState>
        get() = _state

    private val _state = MutableLiveData<AuthorityState>()

    val navigation: LiveData<NavigationEvent>
        get() = _navigation

    private val _navigation = SingleLiveEvent<NavigationEvent>()

    val authorityEvent: LiveData<AuthorityEvent>
        get() = _authorityEvent

    private val _authorityEvent = SingleLiveEvent<AuthorityEvent>()

    private var connectionDisposable: Disposable? = null

    private var connectedAuthority: Authority? = null

    private var initialized = false

    /**
     * Disposing the old subscription first stops a late result for an earlier code from
     * overwriting the newly selected one. Loading is posted as the subscription starts, and every
     * emission of the stream runs onAuthorityLoaded again.
     */
    private fun loadAuthority(authorityCode: String) {
        connectionDisposable?.dispose()
        connectionDisposable = authorityRepository
            .observeAuthorityByCode(authorityCode)
            .doOnSubscribe { onLoadingStarted(this) }
            .subscribe(
                { onAuthorityLoaded(this, it) },
                { onLoadFailed(this, it) }
            )
    }

    private fun onLoadingStarted(viewModel: AuthorityViewModel) {
        viewModel._state.postValue(AuthorityState.Loading)
    }

    /**
     * The incident cache is cleared on every emission, so cached entries never outlive a change of
     * authority; postValue lets this run on whatever thread the repository emits on.
     */
    private fun onAuthorityLoaded(viewModel: AuthorityViewModel, authority: Authority) {
        viewModel.connectedAuthority = authority
        viewModel.incidentTypeCacheRepository.clear()

        viewModel._state.postValue(AuthorityState.Connected(
            authority.fullName,
            authority.logo,
            authority.primaryColour
        ))
    }

    /**
     * Any failure yields both the NotConnected state and a one-off LoadFailed event.
     */
    private fun onLoadFailed(viewModel: AuthorityViewModel, error: Throwable) {
        viewModel._state.postValue(AuthorityState.NotConnected)
        viewModel._authorityEvent.postValue(AuthorityEvent.LoadFailed)
    }

    // 1. Init should load the Authority if available
    fun init() {
        // Guards against repeated calls, e.g. when the view is created again while this ViewModel
        // survives, so the saved authority is loaded only once.
        if (initialized) {
            return
        }
        initialized = true
        val savedAuthority = authorityRepository.getAuthorityCode()

        if (savedAuthority == null) {
            _state.value = AuthorityState.NotConnected
        } else {
            loadAuthority(savedAuthority)
        }
    }

    fun selectAuthority(key: String) {
        // 2. after calling loadAuthority we should
        // show the authority details (Name, Image) and change state to Connected

        loadAuthority(key)
    }

    fun disconnect() {
        // The event is sent only when an authority was loaded, and it must come before
        // connectedAuthority is reset because its name is read here.
        val authority = connectedAuthority
        if (authority != null) {
            _authorityEvent.value = AuthorityEvent.DisconnectedFromAuthority(authority.fullName)
        }
        // Disposing before the stored code is cleared keeps a pending load from reconnecting
        // afterwards.
        connectionDisposable?.dispose()
        connectionDisposable = null
        connectedAuthority = null

        authorityRepository.clearAuthority()
        incidentTypeCacheRepository.clear()
        _state.value = AuthorityState.NotConnected
    }

    fun navigateBack() {
        _navigation.value = NavigationEvent.NavigateBack
    }

    override fun onCleared() {
        connectionDisposable?.dispose()
        super.onCleared()
    }

    fun showAuthorityDetails() {
        // Connected authority should never be null when calling this
        val authority = connectedAuthority ?: error("Connected authority must not be null when viewing profile")
        _navigation.value = NavigationEvent.ShowAuthorityDetails(
            authority.id,
            authority.fullName,
            authority.type,
            authority.isSubscribed
        )
    }

    sealed class AuthorityState {

        object Loading : AuthorityState()

        object NotConnected : AuthorityState()

        data class Connected(
            val authorityName: String,
            val authorityLogo: String?,
            val authorityColor: String?
        ) : AuthorityState()
    }

    sealed class AuthorityEvent {

        object LoadFailed : AuthorityEvent()

        data class DisconnectedFromAuthority(val authorityName: String) : AuthorityEvent()
    }

    sealed class NavigationEvent {

        object NavigateBack : NavigationEvent()

        data class ShowAuthorityDetails(
            val authorityId: Int,
            val name: String,
            val type: String,
            val isSubscribed: Boolean
        ) : NavigationEvent()
    }
}
