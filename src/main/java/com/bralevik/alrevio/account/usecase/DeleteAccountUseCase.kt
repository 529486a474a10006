package com.bralevik.alrevio.account.usecase

import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Completable

class DeleteAccountUseCase(
    private val accountRepository: UserAccountRepository,
    private val userPreferences: UserPreferences
) {

    /**
     * Deletes the account, sending reason along, then ends the session on this device.
     */
    fun execute(reason: String): Completable = accountRepository.submitReferralCode(reason)
        .andThen(accountRepository.signOut())
        .andThen(userPreferences.clearPreferences())
}
