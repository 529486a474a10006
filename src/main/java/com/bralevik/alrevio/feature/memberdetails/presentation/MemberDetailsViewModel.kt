/*
 * Loads one authority member from the repository and exposes it as LiveData of Loading, Content or
 * Error states. The stream starts on the first read of viewState, and each load emits Loading
 * first. postValue lets emissions arrive from any thread, and onCleared disposes the stored
 * subscription.
 */
package com.bralevik.alrevio.feature.memberdetails.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.alrevio.lib.domain.model.AuthorityMember
import com.alrevio.lib.domain.repository.AuthorityRepository

import io.reactivex.disposables.Disposable

/**
 * View Model for [MemberDetailsActivity]
 */
class MemberDetailsViewModel(
    private val authId: Int,
    private val memberId: Int,
    private val authorityRepository: AuthorityRepository
) : ViewModel() {

    private var disposable: Disposable? = null
    private lateinit var _viewState: MutableLiveData<ViewState>
    val viewState: LiveData<ViewState>
        get() {
            // created and loaded on first access
            if (!::_viewState.isInitialized) {
                _viewState = MutableLiveData()
                loadMember()
            }
            return _viewState
        }

    /**
     * Call this only after viewState has been read, because loadMember binds to _viewState, which
     * is initialized there.
     */
    fun refresh() {
        loadMember()
    }

    private fun loadMember() {
        // onErrorReturn comes after startWith, so Loading is still emitted first and a failure
        // becomes a final Error state instead of an error delivered to subscribe.
        disposable = authorityRepository.observeAuthorityMember(authId, memberId)
            .toObservable()
            .map(::mapToContent)
            .startWith(ViewState.Loading)
            .onErrorReturn(::mapToError)
            .subscribe(_viewState::postValue)
    }

    private fun mapToContent(authorityMember: AuthorityMember): ViewState =
        ViewState.Content(authorityMember)

    private fun mapToError(cause: Throwable): ViewState =
        ViewState.Error(cause)

    override fun onCleared() {
        disposable?.dispose()
    }

    /** Represents possible view states for the MemberDetailsActivity */
    sealed class ViewState {
        object Loading : ViewState()
        data class Content(val authorityMember: AuthorityMember) : ViewState()
        data class Error(val cause: Throwable) : ViewState()
    }
}
