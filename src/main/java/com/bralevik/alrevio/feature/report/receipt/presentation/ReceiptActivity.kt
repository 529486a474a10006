/*
 * Shows a receipt after a report is sent, with the authority name in the title and its logo loaded
 * by Glide. The main button and back both call requestNotificationPermission. That call either
 * opens the push-notification prompt once or finishes the screen at once. The prompt's result
 * returns to onActivityResult, which finishes the screen. When the config gives a report-sent
 * screen, a referral section is filled from it, and its button shares a referral link tagged with
 * the report id from the intent.
 */
package com.bralevik.alrevio.feature.report.receipt.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions as g
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.ScrollableToolbarBinding
import com.bralevik.alrevio.referral.ReferralShareHelper
import com.bralevik.alrevio.feature.permission.presentation.PushNotificationPermissionPromptActivity
import com.bralevik.alrevio.framework.ui.bindScrollElevation
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserPreferences

import dagger.android.AndroidInjection
import javax.inject.Inject

class ReceiptActivity : AppCompatActivity() {
    @Inject
    lateinit var userRepository: UserPreferences
    @Inject
    lateinit var configRepository: AppConfigProvider
    @Inject
    lateinit var shareReferralLinkUseCase: ReferralShareHelper
    
    private lateinit var binding: ScrollableToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so the lateinit repositories are set before onCreate reads
        // configRepository and before any click can reach userRepository.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ScrollableToolbarBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.titleView.text =
            getString(R.string.receipt_title, intent.getStringExtra(EXTRA_AUTHORITY_NAME))
        binding.button.setOnClickListener(ReceiptClickListener { requestNotificationPermission() })

        binding.scrollView.bindScrollElevation(
            binding.toolbar to false,
            binding.bottomBar to true
        )

        // The logo is loaded only when the URL extra is present. The placeholder shows while it
        // loads.
        intent.getStringExtra(EXTRA_AUTHORITY_LOGO)?.let { authorityLogo ->
            Glide.with(binding.root).load(authorityLogo)
                .apply(g.placeholderOf(R.drawable.logo_placeholder)).into(binding.image)
        }

        // With no report-sent screen config, the referral section stays hidden, as the layout has it.
        val reportSentScreen = configRepository.getReportSentScreen()
        reportSentScreen?.let {
            // Each text is localised from the config, and a null field leaves that view's text
            // empty.
            binding.includedSection.secondText.text = it.header?.localise()
            binding.includedSection.firstText.text = it.body?.localise()
            binding.includedSection.button.text = it.button?.localise()
            binding.includedSection.button.setOnClickListener(ReceiptClickListener { shareReferralLink() })
            binding.includedSection.root.visibility = android.view.View.VISIBLE
        }

    }


    /**
     * Back is routed through the prompt check instead of closing at once, so the first exit can
     * still show the notification prompt.
     */
    override fun onBackPressed() {
        return requestNotificationPermission()
    }

    private fun requestNotificationPermission() {

        // Prompts only when notifications are off and the prompt has not been seen yet. Otherwise the
        // screen finishes at once.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && !userRepository.hasSeenPushNotificationPrompt()) {
            // The flag is saved before the prompt is launched, so the prompt appears at most once
            // even if the user backs out of it.
            userRepository.setPushNotificationPromptSeen(true)
            startActivityForResult(PushNotificationPermissionPromptActivity.createIntent(this), REQUEST_NOTIFICATION_PROMPT)
            overridePendingTransition(R.anim.activity_open_enter, android.R.anim.fade_out)
        } else {
            // Nothing to prompt for, so close as if the prompt had returned
            onActivityResult(REQUEST_NOTIFICATION_PROMPT, 0, null)
        }
    }

    private fun shareReferralLink() {
        CompositeAnalyticsTracker.trackEventById(R.string.receiptShareReferralTapped)
        // A null or absent report id reads as 0.
        val reportId = intent.getLongExtra(EXTRA_REPORT_ID, 0)
        shareReferralLinkUseCase.shareReferral(this, reportId, REFERRAL_SHARE_SOURCE)
    }

    /**
     * The prompt's result code is ignored, and any return from it finishes the receipt. Request
     * codes this activity does not own go to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_NOTIFICATION_PROMPT -> {
                finish()
            }

            REQUEST_PROMPT_NOTIFICATIONS_ON_RESULT -> {
                // This runs the prompt check again. Because the seen flag is already set, a second
                // pass finishes the screen.
                requestNotificationPermission()
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    companion object {
        private const val EXTRA_AUTHORITY_NAME = "extra authority name"
        private const val EXTRA_AUTHORITY_LOGO = "authorityLogo"
        private const val EXTRA_REPORT_ID = "extra report id"

        /**
         * The two request codes must differ so that each result reaches its own branch.
         */
        private const val REQUEST_NOTIFICATION_PROMPT = 99
        private const val REFERRAL_SHARE_SOURCE = 2
        private const val REQUEST_PROMPT_NOTIFICATIONS_ON_RESULT = 199

        /**
         * A null authorityLogoUrl skips the logo load, and a null reportId is read back as 0 when
         * the referral is shared.
         */
        fun createIntent(context: Context, authorityName: String, authorityLogoUrl: String?, reportId: Long?) =
            Intent(context, ReceiptActivity::class.java).apply {
                putExtra(EXTRA_AUTHORITY_NAME, authorityName)
                putExtra(EXTRA_AUTHORITY_LOGO, authorityLogoUrl)
                putExtra(EXTRA_REPORT_ID, reportId)
            }
    }
}
