/*
 * Fetches the minimum supported version from AppConfigProvider and exposes the result as a
 * ViewState LiveData: Loading while fetching, then Ready, UpdateRequired or Error. The LiveData
 * and the first fetch are created lazily on the first getViewState call, and refresh repeats the
 * fetch.
 */
package com.bralevik.alrevio.feature.splash.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevik.alrevio.config.version.isVersionAtLeast
import com.alrevio.lib.domain.model.MinVersionInfo
import com.alrevio.lib.domain.repository.AppConfigProvider
import io.reactivex.disposables.Disposable

class SplashViewModel(private val configRepo: AppConfigProvider) : ViewModel() {

    /**
     * refresh must only be called after getViewState, because loadMinVersion writes to this
     * property.
     */
    private lateinit var _viewState: MutableLiveData<ViewState>
    private var disposable: Disposable? = null

    fun getViewState(): LiveData<ViewState> {
        if (::_viewState.isInitialized.not()) {
            _viewState = MutableLiveData()
            loadMinVersion()
        }

        return _viewState
    }

    fun refresh() {
        loadMinVersion()
    }

    private fun loadMinVersion() {
        // doOnSubscribe sets Loading synchronously on the subscribing thread. onErrorReturn turns
        // failures into Error, so subscribe never gets onError, and postValue delivers results
        // that may arrive on another thread.
        disposable = configRepo.fetchMinVersionInfo()
                .doOnSubscribe { _viewState.value = ViewState.Loading }
                .map { if (isVersionSupported(it)) ViewState.Ready else ViewState.UpdateRequired }
                .onErrorReturn { ViewState.Error(it) }
                .subscribe(_viewState::postValue)
    }

    private fun isVersionSupported(info: MinVersionInfo) = info.minVersionName.isVersionAtLeast()

    /**
     * Disposing stops a pending fetch from posting a state after the view model is cleared.
     */
    override fun onCleared() {
        disposable?.dispose()
    }

    sealed class ViewState {
        object Ready : ViewState()
        object Loading : ViewState()
        object UpdateRequired : ViewState()
        class Error(val throwable: Throwable) : ViewState()
    }
}
