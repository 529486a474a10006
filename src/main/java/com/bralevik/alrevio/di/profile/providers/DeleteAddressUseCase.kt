package com.bralevik.alrevio.di.profile.providers

import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Single

class DeleteAddressUseCase(private val accountRepository: UserAccountRepository,
                            private val userRepository: UserPreferences) {

  fun deleteAddress(): Single<UserDetails> {
    // Signed in, this deletes the address on the server. Otherwise it uses stored details with the
    // address cleared. Either way the result is saved locally before it is emitted.
    return (if (userRepository.hasRefreshToken())
      accountRepository.deleteAddress().map { profileOf(it) }
    else
      userRepository.observeUserDetails().map { clearSensitiveFields(it) })
        .flatMap { saveProfile(it) }
  }

  private fun profileOf(account: UserAccount): UserDetails = account.userProfile

  // Drops the stored address when not signed in
  private fun clearSensitiveFields(user: UserDetails): UserDetails =
    user.copy(address = "", suburb = "", state = "", postcode = "", country = "", lga = "", isAddressValidated = false)

  /**
   * Emits the same user once the save completes. A save error fails the Single.
   */
  private fun saveProfile(user: UserDetails): Single<UserDetails> = userRepository.updateUserDetails(user).toSingleDefault(user)
}
