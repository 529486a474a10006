package com.bralevik.alrevio.account.usecase

import com.alrevio.lib.domain.repository.UserAccountRepository
import io.reactivex.Completable

class ValidateSignInLinkUseCase(private val accountRepository: UserAccountRepository) {

    /**
     * Completes once the magic-link session sessionId has signed the user in.
     */
    fun validateSignInLink(sessionId: String): Completable = accountRepository.signInWithMagicLink(sessionId)
}
