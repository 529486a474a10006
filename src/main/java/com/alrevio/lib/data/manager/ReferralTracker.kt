/*
 * Handles referrals in two directions. One side reads a "code" value from an install referrer,
 * confirms it with the account repository and records the confirmation in preferences. The other
 * builds a shareable referral URL from the configured prefix and the user's referral code. As a
 * side effect, it reports the tracking code when the user has a refresh token.
 */
package com.alrevio.lib.data.manager

import android.annotation.SuppressLint
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.MessageRepository
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

internal class ReferralTracker(private val userRepository: UserPreferences,
        private val configRepository: AppConfigProvider,
        private val accountRepository: UserAccountRepository) : MessageRepository {

    @SuppressLint("CheckResult")
    override fun applyInstallReferrer(referrer: String, appVersion: String) {
        // For "utm_source=x&code=AB12" the pairs are checked in order and "AB12" is taken,
        // matching the key case-insensitively; pieces without exactly one "=", such as "a=b=c",
        // are dropped.
        referrer.split("&")
                .map { it.split("=") }
                .filter { it.size == 2 }
                .map { Pair(it[0], it[1]) }
                .firstOrNull { (key, _) -> key.equals("code", true) }
                ?.second.let { code ->
                    if (code.isNullOrBlank()) {
                        // With no code the Completable still completes, so markReferralApplied
                        // runs in this case too.
                        Completable.complete()
                    } else {
                        accountRepository.confirmReferral(code, appVersion)
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ markReferralApplied() }, { logMarkError(it) })
    }

    private fun markReferralApplied() {
        userRepository.setReferralConfirmed(true)
    }

    private fun logMarkError(e: Throwable) {
        Timber.e(e)
    }

    @SuppressLint("CheckResult")
    override fun observeReferralMessage(reportId: Long, source: Int): Single<String> {
        return userRepository.observeUserDetails()
                .subscribeOn(Schedulers.io())
                .map { userDetails ->
                    val urlPrefix = configRepository.getReferrerUrlPrefix()
                    // A missing or blank URL prefix throws an exception with no message.
                    if (urlPrefix.isNullOrBlank()) throw IllegalArgumentException()
                    // A null or blank referral code falls back to 0, so the tracking code becomes,
                    // for example, "0-2-15" rather than "R7-2-15" for source 2 and report 15.
                    val referralCode = userDetails.referralCode?.takeUnless { it.isBlank() } ?: 0
                    val trackingCode = "$referralCode-$source-$reportId"
                    // The report is fire-and-forget inside map: the returned URL does not wait for
                    // it, and its errors are only logged.
                    if (userRepository.hasRefreshToken() && referralCode != 0) {
                        accountRepository.sendReferral(trackingCode).subscribe(
                                { /* empty */ },
                                { error -> logReferralError(error) })
                    }
                    // The result is the prefix followed directly by the tracking code, with no
                    // separator added.
                    urlPrefix + trackingCode
                }
    }

    private fun logReferralError(e: Throwable) {
        Timber.e(e)
    }
}
