/*
 * Turns location status updates into screen states for the nearby list. refresh subscribes to the
 * location state holder. An available location starts a chain that observes location results,
 * fetches authority summaries for each one and posts either a list or an error state. The other
 * statuses post their matching state directly, and both subscriptions are disposed when the view
 * model is cleared.
 */
package com.bralevik.alrevio.feature.home.nearby.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.bralevik.alrevio.util.LocationStateHolder
import com.alrevio.lib.domain.model.AuthoritySummary
import com.alrevio.lib.domain.model.LocationQueryResult
import com.alrevio.lib.domain.repository.AuthorityRepository
import com.alrevio.lib.domain.repository.LocationRepository

import io.reactivex.disposables.Disposable

/**
 * View model that handles fetching Authorities from the repository.
 */
class NearbyViewModel(
    private val locationRepository: LocationRepository,
    private val authorityRepository: AuthorityRepository
) : ViewModel(), LifecycleObserver {

    /**
     * Subscription results arrive through postValue, which may be called from any thread, while
     * onRetryClicked uses setValue on the caller's thread.
     */
    val state: MutableLiveData<ViewState> = MutableLiveData()

    private var stateSubscription: Disposable? = null
    private var refreshSubscription: Disposable? = null

    sealed class ViewState {
        object LocationSettingsDisabled : ViewState()
        object PermissionDenied : ViewState()
        object Loading : ViewState()
        data class AuthoritiesList(val authorities: List<AuthoritySummary>) : ViewState()
        data class Error(val cause: Throwable) : ViewState()
    }

    /**
     * Runs when a lifecycle owner this is registered with reaches ON_CREATE, and again on each
     * retry. The previous status subscription is disposed first, so only one is listening.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun refresh() {
        refreshSubscription?.dispose()
        refreshSubscription = LocationStateHolder.stateSubject.subscribe(::handleStatus)
    }

    private fun loadAuthorities() {
        val source = locationRepository.observeLocationQueryResult()
            .flatMap { fetchAuthorities(it) }
            .toObservable()
            .map { data -> mapToAuthorities(data) }
            .onErrorReturn { error -> ViewState.Error(error) }
            .run { if (state.value is ViewState.AuthoritiesList) this else startWith(ViewState.Loading) }
        stateSubscription = source.subscribe { state.postValue(it) }
    }

    private fun fetchAuthorities(locationResult: LocationQueryResult) =
        authorityRepository.observeAuthoritySummaries(
            locationResult as com.alrevio.lib.domain.model.Location
        )


    private fun mapToAuthorities(data: List<AuthoritySummary>): ViewState {
        // Once a list is produced, location status updates stop being handled until refresh
        // subscribes again.
        refreshSubscription?.dispose()
        return ViewState.AuthoritiesList(data)
    }

    private fun handleStatus(status: LocationStateHolder.LocationState) {
        when (status) {
            LocationStateHolder.LocationState.LOCATION_AVAILABLE -> loadAuthorities()
            LocationStateHolder.LocationState.LOCATION_SETTINGS_DISABLED -> state.postValue(
                ViewState.LocationSettingsDisabled
            )
            LocationStateHolder.LocationState.PERMISSION_DENIED -> {
                state.postValue(ViewState.PermissionDenied)
            }
            else -> {
                // no loading
            }
        }
    }

    override fun onCleared() {
        refreshSubscription?.dispose()
        stateSubscription?.dispose()
    }

    fun onRetryClicked() {
        state.setValue(ViewState.Loading)
        refresh()
    }
}
