package com.bralevik.alrevio.account.usecase

import com.alrevio.lib.domain.repository.UserAccountRepository
import io.reactivex.Completable

class DeleteAccountUseCase(private val accountRepository: UserAccountRepository) {

    /**
     * Deletes the account, sending reason along.
     */
    fun execute(reason: String): Completable = accountRepository.submitReferralCode(reason)
}
