package com.bralevik.alrevio.account.usecase

import com.alrevio.lib.domain.repository.UserAccountRepository
import com.bralevik.alrevio.util.AppVersionProvider
import io.reactivex.Completable
import io.reactivex.Single

class EmailAuthUseCase(private val accountRepository: UserAccountRepository) {

    /**
     * Sends a magic link to email and emits the session id of that link.
     */
    fun requestEmailCode(email: String): Single<String> = accountRepository.fetchReferralCode(email)

    /**
     * Signs in with a Google id token issued for email.
     */
    fun verifyEmailCode(email: String, token: String): Completable =
        accountRepository.saveContact(email, token, AppVersionProvider().label)
}
