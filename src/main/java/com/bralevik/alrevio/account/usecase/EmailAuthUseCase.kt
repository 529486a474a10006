package com.bralevik.alrevio.account.usecase

import com.alrevio.lib.domain.repository.UserAccountRepository
import com.bralevik.alrevio.util.AppVersionProvider
import io.reactivex.Completable
import io.reactivex.Single

class EmailAuthUseCase(private val accountRepository: UserAccountRepository) {

    /**
     * Sends a magic link to email and emits the session id of that link.
     */
    fun requestMagicLink(email: String): Single<String> = accountRepository.createMagicLink(email)

    /**
     * Signs in with a Google id token issued for email.
     */
    fun signInWithGoogle(email: String, token: String): Completable =
        accountRepository.signInWithGoogle(email, token, AppVersionProvider().label)
}
