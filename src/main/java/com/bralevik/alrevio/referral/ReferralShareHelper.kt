/*
 * Fetches the referral message for a report and source on an IO thread, then opens the system
 * share chooser with the configured referrer prefix placed before the message. Errors from the
 * fetch are only logged.
 */
package com.bralevik.alrevio.referral

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.MessageRepository
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ReferralShareHelper(
        private val referralRepository: MessageRepository,
        private val configRepository: AppConfigProvider
) {

    @SuppressLint("CheckResult")
    fun shareReferral(activity: Activity, reportId: Long, source: Int) {
        referralRepository.observeReferralMessage(reportId, source)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    shareText(activity, it)
                }, {
                    logError(it)
                })
    }

    private fun shareText(activity: Activity, message: String) {
        val intent = Intent(Intent.ACTION_SEND)
        // Plain text type lets any app that accepts shared text appear in the chooser.
        intent.type = "text/plain"
        // The referrer message is placed directly in front of the message text.
        intent.putExtra(
                Intent.EXTRA_TEXT,
                configRepository.getReferrerMessage() + message)
        // Wrapping in a chooser shows the app picker every time instead of using a default app.
        activity.startActivity(Intent.createChooser(intent, "Share via"))
    }

    private fun logError(error: Throwable) {
        Timber.e(error)
    }
}
