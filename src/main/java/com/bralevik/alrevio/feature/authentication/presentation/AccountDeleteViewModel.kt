/*
 * Keeps the chosen deletion reason in SavedStateHandle-backed LiveData and, on `submit`, runs the
 * delete use case with text taken from that reason. Progress is published through `viewState` as
 * Loading, then Success or Error. Each new `submit` disposes the previous subscription, and
 * `onCleared` disposes the last one.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.account.usecase.DeleteAccountUseCase
import com.bralevik.alrevio.feature.authentication.model.AccountDeleteReason
import com.bralevik.alrevio.framework.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AccountDeleteViewModel(
    private val accountDeleteUseCase: DeleteAccountUseCase,
    private val state: SavedStateHandle
) : BaseViewModel() {

    sealed class ViewState {
        object Loading : ViewState()
        object Success : ViewState()
        object Error : ViewState()
    }

    private var disposable: Disposable? = null

    /**
     * The reason is read from the saved-state handle under KEY_REASON, so a stored value comes
     * back when the view model is rebuilt.
     */
    private val reasonData = state.getLiveData<AccountDeleteReason?>(KEY_REASON, null)
    val reason: LiveData<AccountDeleteReason?> = reasonData

    private val stateData = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = stateData

    init {
        // `Other` is a single shared object, so this clears detail text left over from an earlier
        // instance.
        AccountDeleteReason.Other.details = ""
    }

    fun selectReason(reason: AccountDeleteReason) {
        reasonData.value = reason
    }

    /**
     * Details are stored only while `Other` is selected; for any other reason the call does
     * nothing.
     */
    fun updateDetails(details: String) {
        (reasonData.value as? AccountDeleteReason.Other)?.details = details
    }

    fun submit() {
        disposable?.dispose()
        // Example: `Other` with "too slow" sends "too slow"; `Other` with blank details sends
        // `Other`'s title string; `PrivacyConcerns` sends its own title string; no reason sends
        // `Other`'s title.
        disposable = accountDeleteUseCase.execute((reason.value as? AccountDeleteReason.Other)?.details?.takeIf { it.isNotBlank() } ?: AlreVioApplication.instance.getString(reason.value?.title ?: AccountDeleteReason.Other.title))
            .doOnSubscribe {
                showLoading()
            }
            .toSingleDefault<ViewState>(ViewState.Success)
            .onErrorReturn(::toErrorState)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                stateData.value = state
            }
    }

    private fun toErrorState(throwable: Throwable): ViewState = ViewState.Error

    private fun showLoading() {
        stateData.value = ViewState.Loading
    }

    override fun onCleared() {
        disposable?.dispose()
    }

    fun saveState() {
        state[KEY_REASON] = reasonData.value
    }

    companion object {
        private const val KEY_REASON = "KEY_REASON"
    }
}
