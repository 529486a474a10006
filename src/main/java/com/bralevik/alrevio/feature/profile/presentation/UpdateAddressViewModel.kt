package com.bralevik.alrevio.feature.profile.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.c0
import com.bralevik.alrevio.awards.AwardPromptScheduler
import com.bralevik.alrevio.di.profile.providers.UpdateUserAddressUseCase
import com.bralevik.alrevio.framework.BaseViewModel
import com.alrevio.lib.domain.model.AddressDetails
import f.a.v.b_2
import l.a.a.a_4

class UpdateAddressViewModel(
    private val updateAddressUseCase: UpdateUserAddressUseCase,
    private val fetchAwardUseCase: AwardPromptScheduler
) : BaseViewModel() {

    /**
     * The same instance is sent on every save, so it holds whatever the screen last wrote into it.
     */
    val addressDetails = AddressDetails()

    sealed class UiState {
        object Loading : UiState()
        object Success : UiState()
        class Failure(val throwable: Throwable) : UiState()
    }

    private val mutableState = c0<UiState>()

    val state: LiveData<UiState> = mutableState

    private var disposable: b_2? = null

    override fun onCleared() {
        disposable?.dispose()
    }

    private fun setLoadingState() {
        mutableState.l(UiState.Loading)
    }

    private fun onAddressUpdated() {
        // Neither callback touches mutableState, so this award load never changes the screen
        // state.
        fetchAwardUseCase.loadAwards(true)
            .C(
                ::onAwardsFetched, ::logError
            )
    }

    private fun logError(throwable: Throwable) {
        a_4.c(throwable)
    }

    private fun onAwardsFetched(achievedAwards: List<*>) {

    }

    private fun toErrorState(throwable: Throwable): UiState {
        return UiState.Failure(throwable)
    }

    fun saveAddress() {
        // Disposing first means only the latest save can publish a state; an earlier request's
        // result is dropped.
        disposable?.dispose()
        disposable = updateAddressUseCase
            .updateAddress(addressDetails)
            .n { setLoadingState() }
            .B<UiState>(UiState.Success)
            .j { onAddressUpdated() }
            .z(::toErrorState)
            .B(mutableState::l)
    }
}
