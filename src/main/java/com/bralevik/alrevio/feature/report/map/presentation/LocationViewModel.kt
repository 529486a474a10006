/*
 * Holds the location chosen for a report and drives address lookup and confirmation. Every change
 * copies the immutable LocationState into the private state field and posts it to observableState,
 * while confirmations go out once through the events stream. setLocation stores a location and can
 * geocode it into location.address. confirmLocation then either emits LocationConfirmed or, when
 * there is no address, resolves one into confirmAddress, which updateConfirmAddress accepts and
 * resetState discards. A single address request is tracked in pendingRequest, and each new request
 * disposes the previous one.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevik.alrevio.di.modules.providers.AddressResolver
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.alrevio.lib.domain.model.Location
import io.reactivex.disposables.Disposable
import timber.log.Timber

class LocationViewModel(
    private val findAddressUseCase: AddressResolver
) : ViewModel() {

    data class LocationState(
        val location: Location? = null,
        val confirmAddress: String? = null,
        val selectFromUser: Boolean = false,
        val fromPhoto: Boolean = false,
        val confirmCurrentLocation: Boolean = false
    )

    @Suppress("unused")
    sealed class LocationEvent {
        data class LocationConfirmed(val location: Location): LocationEvent()
    }

    /**
     * Source of truth that every method reads synchronously; the LiveData copy is updated through
     * postValue and may lag behind it.
     */
    private var state: LocationState = LocationState()
    private val mutableState = MutableLiveData<LocationState>().apply { value = state }
    val observableState: LiveData<LocationState> = mutableState

    private val mutableEvents = SingleLiveEvent<LocationEvent>()
    val events: LiveData<LocationEvent> = mutableEvents

    override fun onCleared() {
        super.onCleared()
        pendingRequest?.dispose()
    }

    /**
     * Disposed on clear, by cancelPendingRequest and before each new lookup, so a result for an
     * older location is dropped instead of overwriting newer state.
     */
    private var pendingRequest: Disposable? = null

    fun cancelPendingRequest() {
        pendingRequest?.dispose()
    }

    /**
     * Lookup failures are only logged and state is left untouched, so confirmAddress or the
     * location's address keeps its previous value.
     */
    private fun logAddressError(t: Throwable) {
        Timber.d(t, "Exception fetching address for location")
    }

    private fun logGeocodeError(t: Throwable) {
        Timber.d(t, "Exception fetching address for location")
    }

    private fun applyFetchedAddress(address: String) {
        state = state.copy(confirmAddress = address)
        publishState()
    }

    // Confirms a location that already has an address, otherwise looks one up for the user to confirm
    fun confirmLocation() {
        state.location?.also { loc ->
            if (loc.address != null) {

                mutableEvents.postValue(LocationEvent.LocationConfirmed(loc))

            } else {
                pendingRequest?.dispose()
                pendingRequest = findAddressUseCase.resolveAddress(loc)
                    .subscribe(
                        ::applyFetchedAddress,
                        ::logAddressError
                    )

            }
        }
    }

    fun confirmCurrentLocation() {
        state.location?.also { loc ->
            state = state.copy(location = loc.copy(address = null), confirmCurrentLocation = true)
            publishState()
        }
    }

    fun updateConfirmAddress(address: String) {
        state.location?.also { loc ->
            state = state.copy(
                location = loc.copy(address = address),
                confirmAddress = null
            )
            publishState()
            mutableEvents.postValue(LocationEvent.LocationConfirmed(loc.copy(address = address)))
        }
    }

    fun resetState() {
        state = state.copy(confirmAddress = null)
        publishState()
    }

    private fun applyGeocodedAddress(loc: Location, address: String) {
        // The single positional argument fills location, replacing it with the location captured
        // when the request started plus the fetched address.
        state = state.copy(loc.copy(address = address))
        publishState()
    }

    fun setLocation(
        location: Location?,
        fetchAddress: Boolean,
        selectFromUser: Boolean,
        fromPhoto: Boolean = false
    ) {
        pendingRequest?.dispose()
        if (location != null) {
            state = state.copy(
                location = location,
                selectFromUser = selectFromUser,
                fromPhoto = fromPhoto,
                confirmCurrentLocation = false
            )
            publishState()
            // Without fetchAddress the location keeps whatever address it came with.
            if (fetchAddress) {
                pendingRequest?.dispose()
                pendingRequest = findAddressUseCase.resolveAddress(location)
                    .subscribe(
                        { applyGeocodedAddress(location, it) },
                        ::logGeocodeError
                    )
            }
        } else {
            // Only location is cleared; the flags and any confirmAddress keep their values.
            state = state.copy(location = null)
            publishState()
        }
    }

    private fun publishState() {
        mutableState.postValue(state)
    }

}
