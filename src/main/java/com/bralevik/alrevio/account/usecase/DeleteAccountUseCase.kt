package com.bralevik.alrevio.account.usecase

import com.alrevio.lib.domain.repository.UserAccountRepository
import io.reactivex.Completable

class DeleteAccountUseCase(
    private val accountRepository: UserAccountRepository,
    private val signOutUseCase: SignOutUseCase
) {

    /**
     * Deletes the account, sending reason along, then ends the session on this device as signing out does.
     */
    fun execute(reason: String): Completable = accountRepository.deleteAccount(reason)
        .andThen(signOutUseCase.signOut())
}
