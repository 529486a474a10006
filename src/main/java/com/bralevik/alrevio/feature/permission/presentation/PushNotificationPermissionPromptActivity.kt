/*
 * Shows a POST_NOTIFICATIONS prompt and logs presented, allow and deny events. Allow takes one of
 * three paths. If notifications are already enabled, the screen closes. On API 33+ with no
 * rationale flagged, it launches the runtime request. Otherwise it opens the app settings screen.
 * A grant closes the screen, but a denial leaves it open. onStart checks the enabled state again,
 * so coming back from settings with notifications on closes the prompt.
 */
package com.bralevik.alrevio.feature.permission.presentation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.GuidelineImageBinding
import com.bralevik.alrevio.framework.ui.setLightStatusBar
import com.bralevik.alrevio.util.appSettingsIntent

/**
 * Prompts the user for permission to receive push notifications.
 * Opens a settings screen when the permission can't be requested directly.
 */
class PushNotificationPermissionPromptActivity : AppCompatActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, PushNotificationPermissionPromptActivity::class.java)
        }
    }

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionResult(isGranted)
    }

    private lateinit var binding: GuidelineImageBinding

    private fun bindClickListeners() {
        binding.primaryButton.setOnClickListener { onAllowClick(it) }
        binding.secondaryButton.setOnClickListener { onLaterClick(it) }
    }

    private fun onAllowClick(view: View) {
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_notification_allow)
        // Example: on API 33 with notifications off and no rationale flagged, the request is
        // launched. Below API 33, or once a rationale is flagged, the user goes to settings
        // instead.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            finish()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
        ) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            startActivity(appSettingsIntent(this@PushNotificationPermissionPromptActivity))
        }
    }

    private fun onLaterClick(view: View) {
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_notification_deny)
        finish()
    }

    /**
     * On denial the screen stays up, so the user can pick Later or tap Allow again. A second Allow
     * may route to settings if a rationale is now flagged.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            finish()
        }

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_down_out)
    }

    /**
     * Back is logged as a deny, the same as Later.
     */
    override fun onBackPressed() {
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_notification_deny)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.setLightStatusBar()
        super.onCreate(savedInstanceState)
        binding = GuidelineImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindClickListeners()
        // Logged on each onCreate, so a recreated activity logs presented again.
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_notification_presented)
    }

    override fun onStart() {
        super.onStart()
        // Runs on first show and on return from settings, so enabling notifications outside the
        // app closes the screen without a tap.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            finish()
        }
    }
}
