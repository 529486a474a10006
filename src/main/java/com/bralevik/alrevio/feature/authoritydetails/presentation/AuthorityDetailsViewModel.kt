/*
 * Loads one authority by id from AuthorityRepository and exposes the result as UiState LiveData: a
 * details state for each record emitted, or ErrorState once the stream fails. load starts this at
 * most once per view model, retry subscribes again, and onCleared disposes the current
 * subscription.
 */
package com.bralevik.alrevio.feature.authoritydetails.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.repository.AuthorityRepository
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class AuthorityDetailsViewModel @Inject constructor(
    private val authorityRepository: AuthorityRepository
) : ViewModel() {

  private var disposable: Disposable? = null

  private val mutableState = MutableLiveData<UiState>()
  val state: LiveData<UiState> = mutableState

  /**
   * Guards load so that a recreated activity calling it again does not resubscribe.
   */
  private var loaded = false

  private var authorityId: Int = -1

  sealed class UiState {
    object LoadingState : UiState()
    object ErrorState : UiState()
    data class AuthorityDetails(
        val authority: Authority
    ) : UiState()
  }

  private fun loadAuthority() {
    // onErrorReturn ends the stream with ErrorState, so after an error only retry() subscribes
    // again. The repository answers on its io thread, hence postValue.
    disposable = authorityRepository
        .observeAuthorityById(authorityId)
        .map<UiState> { UiState.AuthorityDetails(it) }
        .onErrorReturn { UiState.ErrorState }
        .subscribe(mutableState::postValue)
  }

  fun load(id: Int) {
    if (loaded) return

    loaded = true

    authorityId = id

    loadAuthority()
  }

  /**
   * Ignores the loaded flag and reuses the id stored by load.
   */
  fun retry() {
    loadAuthority()
  }

  override fun onCleared() {
    disposable?.dispose()
  }
}
