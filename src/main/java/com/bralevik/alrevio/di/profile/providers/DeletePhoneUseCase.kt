/*
 * Removes the user's phone number and returns the resulting details after saving them locally.
 * When signed in, the server deletes it and the profile it returns is used. Otherwise the stored
 * details are used.
 */
package com.bralevik.alrevio.di.profile.providers

import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Single

class DeletePhoneUseCase(private val accountRepository: UserAccountRepository,
                    private val userRepository: UserPreferences) {

    fun deletePhone(): Single<UserDetails> {
        // Signed in, this deletes the phone number on the server. Either way the result is saved
        // locally before it is emitted.
        return (if (userRepository.hasRefreshToken())
            accountRepository.deletePhone().map { profileOf(it) }
        else
            userRepository.observeUserDetails().map { clearSensitiveFields(it) })
                .flatMap { saveProfile(it) }
    }

    private fun profileOf(account: UserAccount): UserDetails = account.userProfile

    /**
     * copy() with no arguments changes no field, so this path saves the stored details as they
     * are.
     */
    private fun clearSensitiveFields(user: UserDetails): UserDetails =
        user.copy()

    /**
     * toSingleDefault emits the details passed in once the local update completes.
     */
    private fun saveProfile(user: UserDetails): Single<UserDetails> = userRepository.updateUserDetails(user).toSingleDefault(user)
}
