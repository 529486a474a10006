/*
 * Shows a two-button screen asking for ACCESS_FINE_LOCATION. Allow logs an analytics event and
 * launches the system permission dialog, while Later just closes the screen. The dialog's result
 * logs a grant or a deny, and a deny is also stored in UserPreferences, before the screen closes.
 * Every call to finish() marks the prompt as seen, so userRepository must be injected before any
 * finish can run.
 */
package com.bralevik.alrevio.feature.permission.presentation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.ButtonGuidelineBinding
import com.bralevik.alrevio.framework.ui.setLightStatusBar
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Prompts the user for access to precise location.
 */
class PreciseLocationPromptActivity : AppCompatActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, PreciseLocationPromptActivity::class.java)
        }
    }

    @Inject
    lateinit var userRepository: UserPreferences

    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted -> onPermissionResult(isGranted) }

    private lateinit var binding: ButtonGuidelineBinding

    private fun bindClickListeners() {
        binding.primaryButton.setOnClickListener { onAllowClick(it) }
        binding.secondaryButton.setOnClickListener { onLaterClick(it) }
    }

    private fun onAllowClick(view: View) {
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_precise_location_allow)
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun onLaterClick(view: View) {
        finish()
    }

    /**
     * Only a denial is written to preferences; a grant is logged and nothing more is stored.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (!isGranted) {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_precise_location_deny)
            userRepository.setLocationPermissionDenied(true)
        } else {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_precise_location_grant)
        }
        finish()
    }

    /**
     * Later and both permission outcomes all pass through here, so each of them records the prompt
     * as seen.
     */
    override fun finish() {
        super.finish()
        userRepository.setPreciseLocationPromptSeen(true)
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_down_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.setLightStatusBar()
        // Injection runs before super.onCreate so userRepository is set before any callback can
        // reach finish().
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ButtonGuidelineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindClickListeners()
    }
}
