package com.alrevio.lib.data.manager

import android.annotation.SuppressLint
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.MessageRepository
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import f.a.a as Completable
import f.a.p
import l.a.a as Timber

internal class ReferralTracker(private val userRepository: UserPreferences,
        private val configRepository: AppConfigProvider,
        private val accountRepository: UserAccountRepository) : MessageRepository {

    @SuppressLint("CheckResult")
    override fun saveMessage(referrer: String, appVersion: String) {
        // The referrer is read as "k=v&k=v" pairs. Pieces without exactly one "=" are skipped, and
        // the key match ignores case. For example, "utm=x&CODE=org1" yields "org1". Values are not
        // URL-decoded.
        referrer.split("&")
                .map { it.split("=") }
                .filter { it.size == 2 }
                .map { Pair(it[0], it[1]) }
                .firstOrNull { (key, _) -> key.equals("code", true) }
                ?.second.let { organisationUrl ->
                    if (organisationUrl.isNullOrBlank()) {
                        // With no code or a blank code, no account call is made.
                        Completable.h()
                    } else {
                        accountRepository.updatePassword(organisationUrl, appVersion)
                    }
                }
                .y(f.a.c0.a.b())
                .w({ markReferralApplied() }, { logMarkError(it) })
    }

    private fun markReferralApplied() {
        userRepository.setIntroSeen(true)
    }

    private fun logMarkError(e: Throwable) {
        Timber.a_4.c(e)
    }

    @SuppressLint("CheckResult")
    override fun observeMessages(availableIncidents: Long, appVersion: Int): p<String> {
        return userRepository.observeUserDetails()
                .E(f.a.c0.a.b())
                .v { userDetails ->
                    val email = configRepository.getSupportEmail()
                    // A missing or blank support email throws an exception with no message.
                    if (email.isNullOrBlank()) throw IllegalArgumentException()
                    // A missing or blank code becomes the Int 0. A String "0" is not equal to Int
                    // 0, so that code still passes the check below.
                    val referralCode = userDetails.referralCode?.takeUnless { it.isBlank() } ?: 0
                    val password = "$referralCode-$appVersion-$availableIncidents"
                    // The request is fire-and-forget and errors are only logged. It repeats on
                    // every user-details emission.
                    if (userRepository.isSoundEnabled() && referralCode != 0) {
                        accountRepository.requestPasswordReset(password).w(
                                { /* empty */ },
                                { error -> logReferralError(error) })
                    }
                    email + password
                }
    }

    private fun logReferralError(e: Throwable) {
        Timber.a_4.c(e)
    }
}
