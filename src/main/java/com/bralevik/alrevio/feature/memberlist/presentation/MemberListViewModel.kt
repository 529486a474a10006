/*
 * Loads one authority's members from the repository and exposes them as a stream of view states.
 * It also exposes a title picked from the authority type and an event for member taps. Loading
 * starts on the first read of viewState and restarts on retry.
 */
package com.bralevik.alrevio.feature.memberlist.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevik.alrevio.R
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.alrevio.lib.domain.repository.AuthorityRepository
import io.reactivex.disposables.Disposable

class MemberListViewModel(
    private val authorityId: Int,
    private val authorityType: String,
    private val authorityRepository: AuthorityRepository
) : ViewModel() {
    private lateinit var _viewState: MutableLiveData<ViewState>
    private var disposable: Disposable? = null

    // Members are loaded on the first access of the view state
    val viewState: LiveData<ViewState>
        get() {
            if (!::_viewState.isInitialized) {
                _viewState = MutableLiveData()
                loadMembers()
            }
            return _viewState
        }
    /**
     * Only the exact string "Council" gives the members title; any other type, including other
     * casing, gives officers.
     */
    val titleRes =
        MutableLiveData<Int>().also { it.value = if (authorityType == "Council") R.string.members else R.string.officers }
    val memberSelectEvent = SingleLiveEvent<Pair<Int, Int>>()

    private fun loadMembers() {
        // Drops any previous subscription, so a retry does not leave two streams posting into the
        // same LiveData.
        disposable?.dispose()
        // Emits Loading first, then Content for each list the repository sends; an error becomes
        // Error and ends the stream until retry. The bound postValue reference reads _viewState,
        // so viewState must have been read before retry.
        disposable = authorityRepository
            .observeAuthorityMembers(authorityId)
            .toObservable()
            .map<ViewState> { ViewState.Content(it) }
            .startWith(ViewState.Loading)
            .onErrorReturn { ViewState.Error(it) }
            .subscribe(_viewState::postValue)
    }

    fun onMemberSelected(memberId: Int) {
        memberSelectEvent.value = authorityId to memberId
    }

    override fun onCleared() {
        disposable?.dispose()
    }

    fun retry() = loadMembers()
}
