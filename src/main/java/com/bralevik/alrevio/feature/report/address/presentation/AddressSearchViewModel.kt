/*
 * Drives an address search: onSearch queries the repository for Australian and New Zealand matches
 * and publishes them as view state, and getLocation turns a chosen place id into a one-off event.
 * State is a private ViewState that is copied and then posted through LiveData, and events travel
 * on a separate stream. Only one search job lives at a time, and resetState cancels it and
 * switches to Idle.
 */
package com.bralevik.alrevio.feature.report.address.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.alrevio.lib.domain.model.AUSTRALIA
import com.alrevio.lib.domain.model.AutoCompleteAddress
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.ManualAddress
import com.alrevio.lib.domain.model.NEW_ZEALAND
import com.alrevio.lib.domain.model.invoke
import com.alrevio.lib.domain.repository.AddressRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Searches addresses and looks up locations through the [AddressRepository].
 */
class AddressSearchViewModel(
    private val addressAutoCompleteRepository: AddressRepository
) : ViewModel() {

    companion object {}

    /**
     * AutoComplete carries the rows to show, possibly empty, while Idle marks a reset screen.
     */
    sealed class SearchType {
        data class AutoComplete(val result: List<AutoCompleteAddress> = emptyList()) : SearchType()
        object Idle : SearchType()
    }

    data class ViewState(
        val type: SearchType = SearchType.AutoComplete()
    )

    sealed class Event {
        data class OnLocationSelect(val location: Location?) : Event()
        data class OnAddressSelect(val address: String) : Event()
    }

    /**
     * Written only from viewModelScope coroutines on the main dispatcher (after withContext
     * returns) and from resetState, then copied out through publishState.
     */
    private var state = ViewState()
    private var searchJob: Job? = null
    /**
     * The initial value is set synchronously, so the first observer sees an empty AutoComplete
     * list at once.
     */
    private val mutableState = MutableLiveData<ViewState>().apply { value = state }
    private val stateLiveData: LiveData<ViewState> = mutableState
    private val mutableEvents = SingleLiveEvent<Event>()
    private val events: LiveData<Event> = mutableEvents

    private fun publishState() {
        mutableState.postValue(state)
    }

    fun getEvents(): LiveData<Event> = events

    /**
     * The lookup runs on the IO dispatcher. A found location gets the user-facing address text
     * written into it and is sent as OnLocationSelect. Otherwise the raw text falls back to
     * OnAddressSelect, and postValue is used because this runs off the main thread.
     */
    fun getLocation(placeId: String, address: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val location = addressAutoCompleteRepository.lookupLocation(placeId).value
                if (location != null) {
                    location.address = address
                    mutableEvents.postValue(Event.OnLocationSelect(location))
                } else {
                    mutableEvents.postValue(Event.OnAddressSelect(address))
                }
            }
        }
    }

    fun getState(): LiveData<ViewState> = stateLiveData

    fun onSearch(keyword: String) {
        // Cancelling the previous job matters because withContext rechecks cancellation on return,
        // so a slower, stale query never overwrites newer results.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Keywords shorter than two characters, such as "a", skip the repository and publish
            // an empty list.
            if (keyword.length < 2) {
                state = state.copy(type = SearchType.AutoComplete())
                publishState()
                return@launch
            }

            val combinedList = withContext(Dispatchers.IO) {
                val results =
                    addressAutoCompleteRepository
                        .findAddress(keyword, listOf(AUSTRALIA.code, NEW_ZEALAND.code))

                // The manual-entry prompt is always appended as the final element after the
                // matches.
                results.plus(ManualAddress(AlreVioApplication.instance.getString(R.string.prompt_address_not_found)))
            }

            state = state.copy(type = SearchType.AutoComplete(combinedList))
            publishState()
        }
    }

    fun resetState() {
        // Cancelling first stops a pending search from replacing Idle with results afterwards.
        searchJob?.cancel()
        state = state.copy(type = SearchType.Idle)
        publishState()
    }
}
