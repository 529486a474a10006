/*
 * Decides at launch whether to show a what's-new page or go straight on. It goes straight on when
 * the page was already seen or BuildFlags disables it; otherwise it shows the page, whose button
 * leads on. openNextScreen chooses between authentication and home, starts that screen, and
 * finishes this activity. Injection runs before super.onCreate, so both repositories are set
 * before they are read.
 */
package com.bralevik.alrevio.feature.whatsnew.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bralevik.alrevio.BuildFlags
import com.bralevik.alrevio.binding.ScrollImageBinding
import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivity
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.framework.ui.enableAutoSize
import com.bralevik.alrevio.framework.ui.setLightStatusBar
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.AndroidInjection
import javax.inject.Inject

class WhatsNewActivity : AppCompatActivity() {

  private lateinit var binding: ScrollImageBinding

  @Inject
  lateinit var userRepository: UserPreferences

  @Inject
  lateinit var configRepository: AppConfigProvider

  override fun onCreate(savedInstanceState: Bundle?) {
    // Lets the layout extend under the status bar, which is then given light styling.
    window.decorView.systemUiVisibility =
      window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.setLightStatusBar()

    // Injection must precede the check at 210, which reads the injected repositories.
    AndroidInjection.inject(this)
    super.onCreate(savedInstanceState)

    if (userRepository.hasSeenWhatsNew() || !BuildFlags.enabled) {
      openNextScreen()
      // Returning here means no layout is inflated and binding stays uninitialised on this path.
      return
    }

    binding = ScrollImageBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.titleView.enableAutoSize()
    binding.subtitleView.enableAutoSize()
    binding.actionButton.setOnClickListener { markSeenAndContinue() }
  }

  private fun openNextScreen() {
    // Authentication is shown when sign-in is mandatory, or when no refresh token is stored and the photo permission
    // was not denied. That route also marks the onboarding launch prompt seen.
    val startIntent = if (configRepository.isSignInMandatory() ||
      (!userRepository.hasRefreshToken() && !userRepository.hasDeniedPhotoPermission())
    ) {
      userRepository.setOnboardingLaunchPromptSeen(true)
      AuthenticationActivity.createIntent(
        context = this,
        fromOnboarding = true
      )
    } else {
      HomeActivity.createIntent(context = this)
    }
    // Finishing removes this activity from the back stack, so Back from the next screen does not
    // return here.
    startActivity(startIntent)
    finish()
  }

  private fun markSeenAndContinue() {
    // When awards are enabled, what's new is marked seen before leaving this screen.
    if (configRepository.isAwardsEnabled()) {
      userRepository.setWhatsNewSeen(true)
    }
    openNextScreen()
  }

  companion object {
    /**
     * Builds a plain explicit intent without extras; the skip decision is made in onCreate, not by
     * the caller.
     */
    fun createIntent(context: Context): Intent {
      return Intent(context, WhatsNewActivity::class.java)
    }
  }
}
