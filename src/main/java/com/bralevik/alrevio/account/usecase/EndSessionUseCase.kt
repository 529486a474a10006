package com.bralevik.alrevio.account.usecase

import com.alrevio.lib.domain.repository.UserAccountRepository
import io.reactivex.Completable

class EndSessionUseCase(private val accountRepository: UserAccountRepository) {

    /**
     * Completes once the magic-link session sessionId has signed the user in.
     */
    fun endSession(sessionId: String): Completable = accountRepository.sendVerificationCode(sessionId)
}
