/*
 * Shows a referral share screen whose image and texts come from
 * AppConfigProvider.getReferFriendsScreen(), and passes the report id and source from its
 * launching intent to ReferralShareHelper when the button is tapped. createIntent writes the two
 * extras that startShareFlow later reads back with the same keys and defaults. Back navigation
 * finishes the screen and, if it was the task root, opens HomeActivity on the MORE tab.
 */
package com.bralevik.alrevio.feature.share.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.BottomBarScrollScreenBinding
import com.bralevik.alrevio.referral.ReferralShareHelper
import com.bralevik.alrevio.feature.deeplink.WebDeepLink
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.framework.ui.bindScrollElevation
import com.alrevio.lib.domain.repository.AppConfigProvider
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Shows the remotely configured referral share screen and starts the share flow
 * through [ReferralShareHelper.shareReferral] when the share button is tapped.
 */
@WebDeepLink
class ShareActivity : AppCompatActivity() {
    companion object Launcher {

        /**
         * The keys "report id" and "source" must match the ones read in startShareFlow, and the
         * defaults 0 and 1 match the fallbacks used there.
         */
        fun createIntent(context: Context, reportId: Long = 0, source: Int = 1): Intent {
            return Intent(context, ShareActivity::class.java).apply {
                putExtra("report id", reportId)
                putExtra("source", source)
            }
        }
    }

    @Inject
    lateinit var configManager: AppConfigProvider

    @Inject
    lateinit var shareReferralLinkUseCase: ReferralShareHelper

    private lateinit var binding: BottomBarScrollScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so configManager and shareReferralLinkUseCase are
        // set before anything below reads them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = BottomBarScrollScreenBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupToolbar()

        val screenContent = configManager.getReferFriendsScreen()

        // When no screen content is configured, the views keep their layout defaults and the
        // button gets no click listener, so sharing cannot be started from this screen.
        if (screenContent != null) {
            screenContent.heroImage?.let {
                // Loads the hero image as a bitmap with a cross-fade, and DiskCacheStrategy.ALL
                // keeps both the source and the decoded result on disk for later opens.
                Glide.with(this)
                    .asBitmap()
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .load(it)
                    .into(BitmapImageViewTarget(binding.image))
            }

            // Config fields map to views by position rather than by name: header goes to
            // footerText and body goes to titleText. A null field leaves that view with null text.
            binding.footerText.text = screenContent.header?.localise()
            binding.subtitleText.text = screenContent.subheader?.localise()
            binding.titleText.text = screenContent.body?.localise()
            binding.button.text = screenContent.button?.localise()

            binding.button.setOnClickListener {
                startShareFlow()
            }
        }

        binding.content.bindScrollElevation(binding.toolbar to false, binding.bottom to true)

        CompositeAnalyticsTracker.trackEventById(R.string.event_report_share)
    }

    /**
     * Every menu item, including the home-as-up arrow set in setupToolbar, is handled as a back
     * press, and returning true marks the event as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        // The title is cleared so the toolbar shows only the back arrow.
        supportActionBar?.setTitle(null)
    }

    private fun startShareFlow() {
        // The request event is logged before delegating, so it is recorded whatever shareReferral
        // then does.
        CompositeAnalyticsTracker.trackEventById(R.string.event_report_share_request)
        // Falls back to report id 0 and source 1 when the intent carries none.
        val existingReportId = intent?.getLongExtra("report id", 0L) ?: 0L
        val existingSource = intent?.getIntExtra("source", 1) ?: 1
        shareReferralLinkUseCase.shareReferral(
            activity = this,
            reportId = existingReportId,
            source = existingSource
        )
    }

    override fun onBackPressed() {
        // super.onBackPressed finishes this activity. When it was the only activity in its task,
        // HomeActivity is started so the user does not leave the app.
        super.onBackPressed()
        if (isTaskRoot) {
            val intent = HomeActivity.createIntent(this, BottomNavItem.MORE)
            startActivity(intent)
        }
    }
}
