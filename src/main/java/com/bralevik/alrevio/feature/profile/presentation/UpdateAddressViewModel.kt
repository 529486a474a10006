/*
 * Saves addressDetails through the use case and reports progress on state: Loading on subscribe,
 * Success on completion, or Failure carrying the error. After a successful save, it starts a fetch
 * of prompted awards and only logs errors from that fetch. A new saveAddress call disposes the
 * previous save first.
 */
package com.bralevik.alrevio.feature.profile.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.awards.AwardPromptScheduler
import com.bralevik.alrevio.di.profile.providers.UpdateUserAddressUseCase
import com.bralevik.alrevio.framework.BaseViewModel
import com.alrevio.lib.domain.model.AddressDetails
import io.reactivex.disposables.Disposable
import timber.log.Timber

class UpdateAddressViewModel(
    private val updateAddressUseCase: UpdateUserAddressUseCase,
    private val fetchAwardUseCase: AwardPromptScheduler
) : BaseViewModel() {

    /**
     * Callers fill this object before calling saveAddress; every save sends the same instance.
     */
    val addressDetails = AddressDetails()

    sealed class UiState {
        object Loading : UiState()
        object Success : UiState()
        class Failure(val throwable: Throwable) : UiState()
    }

    private val mutableState = MutableLiveData<UiState>()

    val state: LiveData<UiState> = mutableState

    private var disposable: Disposable? = null

    override fun onCleared() {
        disposable?.dispose()
    }

    private fun setLoadingState() {
        mutableState.postValue(UiState.Loading)
    }

    private fun onAddressUpdated() {
        // The fetched awards go to an empty handler, so only failures have an effect, and that
        // effect is a log entry.
        fetchAwardUseCase.fetchPromptedAwards(true)
            .subscribe(
                ::onAwardsFetched, ::logError
            )
    }

    private fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun onAwardsFetched(achievedAwards: List<*>) {

    }

    private fun toErrorState(throwable: Throwable): UiState {
        return UiState.Failure(throwable)
    }

    fun saveAddress() {
        disposable?.dispose()
        // toSingleDefault turns completion into Success, and onErrorReturn turns any error into
        // Failure, so the subscriber only ever receives states. postValue makes delivery safe from
        // any thread.
        disposable = updateAddressUseCase
            .updateAddress(addressDetails)
            .doOnSubscribe { setLoadingState() }
            .toSingleDefault<UiState>(UiState.Success)
            .doOnSuccess { onAddressUpdated() }
            .onErrorReturn(::toErrorState)
            .subscribe(mutableState::postValue)
    }
}
