/*
 * Exposes the home screen bulletins as LiveData that moves through Loading, Success and Error.
 * Loading starts when an observed lifecycle reaches ON_CREATE, and again on each refresh. Every
 * load cancels the previous subscription, keeps only bulletins eligible for the home screen and
 * posts the result on the main thread. The subscription is disposed when the ViewModel is cleared.
 */
package com.bralevik.alrevio.feature.home.base.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.alrevio.lib.domain.model.Bulletin
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class BulletinViewModel(private val fetchBulletinsUseCase: FetchBulletinsUseCase) : ViewModel(), LifecycleObserver {

    sealed class BulletinState {
        object Loading : BulletinState()
        object Error : BulletinState()
        data class Success(val bulletins: List<Bulletin>) : BulletinState()
    }

    private val mutableState = MutableLiveData<BulletinState>()
    val state: LiveData<BulletinState> = mutableState
    private var disposable: Disposable? = null

    /**
     * Runs only once this object is registered as an observer on a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun init() {
        loadBulletins()
    }

    private fun loadBulletins() {
        disposable?.dispose()
        disposable = fetchBulletinsUseCase
                .fetchBulletins()
                .doOnSubscribe { subscription ->
                    if (mutableState.value !is BulletinState.Success) {
                        mutableState.value = BulletinState.Loading
                    }
                }
                .map(BulletinViewModel.Companion::filterEligible)
                .map(BulletinViewModel.Companion::toSuccess)
                .onErrorReturn(BulletinViewModel.Companion::toError)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mutableState.value = it }
    }

    override fun onCleared() {
        disposable?.dispose()
    }

    fun refresh() {
        loadBulletins()
    }

    companion object {

        private fun filterEligible(bulletins: List<Bulletin>): List<Bulletin> = bulletins.filter(Bulletin::isEligibleForHomeScreen)

        private fun toSuccess(bulletins: List<Bulletin>): BulletinState = BulletinState.Success(bulletins)

        private fun toError(throwable: Throwable): BulletinState = BulletinState.Error
    }
}
