/*
 * Passes new notification preferences to the account repository and turns its result into an
 * Observable that emits the updated account.
 */
package com.bralevik.alrevio.account.notifications

import com.alrevio.lib.domain.model.NotificationPreferences
import com.alrevio.lib.domain.model.UserAccount
import com.alrevio.lib.domain.repository.UserAccountRepository
import io.reactivex.Observable

class NotificationPreferencesUpdater(
        private val accountRepository: UserAccountRepository
) {

    fun updatePreferences(notificationPreferences: NotificationPreferences): Observable<UserAccount> {
        // toObservable lets callers chain this with other Observable streams.
        return accountRepository.updateNotificationPreferences(notificationPreferences).toObservable()
    }
}
