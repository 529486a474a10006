/*
 * Provides the user's profile as a stream. Only the stored details are used when not signed in.
 * When signed in, the stored details are merged with the profile from a fresh account fetch.
 */
package com.bralevik.alrevio.di.profile.providers

import com.bralevik.alrevio.di.draft.factories.FetchUserAccountUseCase
import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Observable

class FetchProfileUseCase(private val userRepository: UserPreferences,
                          private val fetchUserAccountUseCase: FetchUserAccountUseCase) {

  fun fetchProfile(refresh: Boolean = false): Observable<UserDetails> {
    // When signed in, the merge emits each source as it completes, so a subscriber can see up to
    // two profiles in either order.
    return if (!userRepository.hasRefreshToken()) {
      userRepository.observeUserDetails().toObservable()
    } else Observable.merge(userRepository.observeUserDetails().toObservable(),
        fetchUserAccountUseCase.fetch(refresh).map(::extractProfile).toObservable())
  }

  private fun extractProfile(account: UserAccount): UserDetails {
    return account.userProfile
  }
}
