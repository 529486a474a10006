package com.bralevik.alrevio.account.usecase

import com.alrevio.lib.domain.repository.ReportRepository
import com.alrevio.lib.domain.repository.SessionManager
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Completable

class SignOutUseCase(private val accountRepository: UserAccountRepository,
                     private val userPreferences: UserPreferences,
                     private val reportRepository: ReportRepository,
                     private val sessionManager: SessionManager) {

    /**
     * Ends the session on the server, then clears what this device keeps of the account: the
     * stored details and tokens, the drafts and the support chat identity.
     */
    fun signOut(): Completable = accountRepository.signOut()
        .andThen(userPreferences.clearPreferences())
        .andThen(reportRepository.clearDrafts())
        .doOnComplete { sessionManager.logOut() }
}
