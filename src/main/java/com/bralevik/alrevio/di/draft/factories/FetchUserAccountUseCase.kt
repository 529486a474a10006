/*
 * Loads the signed-in user's account, reconciles its profile with the locally stored details and
 * returns a rebuilt account. fetch runs a fixed chain. cacheAccount stores the fetched account in
 * the userAccount field and sets the analytics user id. mergeDetails combines that profile with
 * the local details, updateProfile saves the result, and buildAccount wraps it with the cached
 * account's other fields. The field must be set by cacheAccount before the later steps read it.
 */
package com.bralevik.alrevio.di.draft.factories

import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase
import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Maybe
import io.reactivex.Single

class FetchUserAccountUseCase(private val userRepository: UserPreferences,
                              private val accountRepository: UserAccountRepository,
                              private val updateProfileUseCase: UpdateProfileUseCase) {

  private lateinit var userAccount: UserAccount

  fun fetch(refresh: Boolean = false): Maybe<UserAccount> {
    return if (userRepository.hasRefreshToken()) {
      accountRepository.refreshAccount(refresh)
          .flatMap { cacheAccount(it) }
          .flatMap { mergeDetails(it) }
          .flatMap { updateProfile(it) }
          .flatMapMaybe { buildAccount(it) }
    } else {
      // Without a refresh token nothing is fetched and the Maybe completes empty.
      Maybe.empty()
    }
  }

  private fun cacheAccount(account: UserAccount): Single<UserDetails> {
    userAccount = account
    CompositeAnalyticsTracker.setUserId(account.userProfile.remoteId)
    return userRepository.observeUserDetails()
  }

  // Pairs the merged details with whether they differ from the remote profile
  private fun mergeDetails(newDetails: UserDetails): Single<Pair<UserDetails, Boolean>> {
    val details = userAccount.userProfile.merge(newDetails)
    return Single.just(Pair(details, userAccount.userProfile != details))
  }

  private fun updateProfile(pair: Pair<UserDetails, Boolean>): Single<UserDetails> {
    val details = pair.first
    // Any save error is swallowed, so the merged details are still emitted.
    return (if (pair.second) updateProfileUseCase.saveUserDetails(details, true) else userRepository.updateUserDetails(details))
        .onErrorComplete().toSingleDefault(details)
  }

  private fun buildAccount(details: UserDetails) = Maybe.just(UserAccount(details,
      userAccount.isPasswordReset, userAccount.notificationPreferences))
}
