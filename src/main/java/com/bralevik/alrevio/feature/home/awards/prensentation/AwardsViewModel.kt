/*
 * Loads the prompted awards and publishes them as a ViewState through LiveData. It posts
 * EmptyState without fetching when the user has no refresh token or awards are disabled by config.
 * A load starts on each ON_RESUME of a lifecycle this object observes and on refresh, and every
 * load first disposes of the previous subscription.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.bralevik.alrevio.awards.AwardPromptScheduler
import com.alrevio.lib.domain.model.Award
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.disposables.Disposable

class AwardsViewModel(
        private val fetchAwardUseCase: AwardPromptScheduler,
        private val userRepository: UserPreferences,
        private val configRepository: AppConfigProvider
) : ViewModel(), LifecycleObserver {

    sealed class ViewState {
        object LoadingState : ViewState()
        object ErrorState : ViewState()
        data class Success(val awards: List<Award>) : ViewState()
        object EmptyState : ViewState()
    }

    private val mutableState: MutableLiveData<ViewState> =
            MutableLiveData()
    private var disposable: Disposable? = null
    val state: LiveData<ViewState> = mutableState

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun init() {
        loadAwards()
    }

    override fun onCleared() {
        disposable?.dispose()
    }

    fun refresh() {
        loadAwards()
    }

    private fun loadAwards() {
        disposable?.dispose()

        if (userRepository.hasRefreshToken() && configRepository.isAwardsEnabled()) {
            // The flag passed in is true until a Success has been stored, and only then is
            // LoadingState shown, so a reload after success keeps the current awards on screen
            // instead of a spinner.
            disposable =
                    fetchAwardUseCase.fetchPromptedAwards(mutableState.value !is ViewState.Success)
                            .doOnSubscribe {
                                if (mutableState.value !is ViewState.Success) {
                                    mutableState.postValue(ViewState.LoadingState)
                                }
                            }
                            .map<ViewState> { awards -> ViewState.Success(awards) }
                            .onErrorReturn { ViewState.ErrorState }
                            .subscribe { state -> mutableState.postValue(state) }
        } else {
            mutableState.postValue(ViewState.EmptyState)
        }
    }
}
