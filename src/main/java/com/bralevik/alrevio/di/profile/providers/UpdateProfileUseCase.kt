/*
 * Saves user details through the account repository and then locally when signed in, and otherwise
 * only locally.
 */
package com.bralevik.alrevio.di.profile.providers

import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Completable

class UpdateProfileUseCase(private val accountRepository: UserAccountRepository,
                           private val userRepository: UserPreferences) {

  fun saveUserDetails(userDetails: UserDetails, syncRemote: Boolean = false): Completable {
    return if (userRepository.hasRefreshToken()) {
      // andThen runs the local update only after the account save completes, so a failed account
      // save leaves the local details untouched.
      accountRepository.saveUserDetails(userDetails, syncRemote).andThen(userRepository.updateUserDetails(userDetails))
    } else {
      userRepository.updateUserDetails(userDetails)
    }
  }
}
