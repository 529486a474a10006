/*
 * Verifies the session id from its intent through VerifyEmailViewModel, whose state LiveData
 * drives render. Success opens the sign-in success screen, NotFoundException opens the expired
 * screen, and other errors show a dialog that closes this screen. When the success screen returns
 * OK, this screen finishes and opens home unless it was started for a result. onNewIntent reuses
 * the instance for a new session, refreshing the intent, the description and the analytics
 * arguments.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.ScrollToolbarBinding
import com.bralevik.alrevio.account.usecase.EmailIntentHelper
import com.bralevik.alrevio.feature.authentication.viewmodel.VerifyEmailViewModel
import com.bralevik.alrevio.feature.deeplink.WebDeepLink
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.resolveThemeAttr
import com.bralevik.alrevio.util.setHighlightedText
import com.alrevio.lib.domain.exception.NotFoundException
import dagger.android.AndroidInjection
import javax.inject.Inject

class VerifyEmailActivity : AppCompatActivity() {

    private lateinit var model: VerifyEmailViewModel
    /**
     * Key/value pairs spread into several analytics events, rebuilt from the current email and
     * session id in setupViewModel and onNewIntent.
     */
    private var messageArgs:Array<Pair<String, Any>> = arrayOf()
    private lateinit var binding: ScrollToolbarBinding

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = null
        }
    }

    private fun setupViewModel() {
        // A missing session id becomes an empty string and is still passed to verify.
        val sessionId = intent.getStringExtra(EXTRA_SESSION_ID) ?: ""
        model = ViewModelProviders.of(this, factory).get(VerifyEmailViewModel::class.java)
        model.verify(sessionId)
        // LiveData delivers only once the activity is started, so messageArgs, set just below, is
        // filled before the first render.
        model.state.observe(this, LiveDataObserver(::render))
        messageArgs = arrayOf(
            getString(R.string.text_1200c0) to (intent?.getStringExtra(EXTRA_EMAIL) ?: ""),
            getString(R.string.text_1200c8) to sessionId
        )
    }

    private fun showEmailDescription() {
        // A missing or blank email is replaced by a fallback string, which is then shown,
        // highlighted and passed to the email button.
        val email = intent.getStringExtra(EXTRA_EMAIL)?.takeIf { it.isNotBlank() } ?: getString(R.string.text_120489)
        val textToDisplay = String.format(getString(R.string.verify_email_desc), email)

        binding.titleView.setHighlightedText(
            text = textToDisplay,
            highlight = email,
            color = resolveThemeAttr(android.R.attr.textColorPrimary).resourceId
        )
        // Each call replaces the previous listener, so after onNewIntent the button uses the
        // refreshed email.
        binding.actionButton.setOnClickListener {
            EmailIntentHelper().openEmailApp(this, email)
        }
    }

    private fun render(state: VerifyEmailViewModel.VerifyState) {
        when (state) {
            // Logs two events, then opens the success screen with request code 1001, the code
            // onActivityResult matches.
            VerifyEmailViewModel.VerifyState.Verified -> {
                CompositeAnalyticsTracker.trackEventById(R.string.text_1200be, getString(R.string.text_1200c9) to getString(R.string.text_1200bf))
                CompositeAnalyticsTracker.trackEventById(R.string.text_1200c2, *messageArgs)
                startActivityForResult(
                    SignInSuccessActivity.createIntent(this),
                    1001
                )
            }

            is VerifyEmailViewModel.VerifyState.Error -> {
                // NotFoundException is treated as an expired session and the expired screen
                // replaces this one.
                if (state.throwable is NotFoundException) {
                    CompositeAnalyticsTracker.trackEventById(R.string.text_12005f, *messageArgs)
                    startActivity(SignInExpiredActivity.createIntent(this))
                    finish()
                } else {
                    CompositeAnalyticsTracker.trackEventById(R.string.text_1200c4, getString(R.string.text_1200c9) to getString(R.string.text_1200bf))
                    CompositeAnalyticsTracker.trackEventById(R.string.text_1200c1, *messageArgs)
                    // Both the OK button and any dismissal close the screen, so a failed
                    // verification never leaves the user here.
                    MaterialAlertDialogBuilder(this).setMessage(R.string.text_12048a)
                        .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                        .setOnDismissListener { finish() }
                        .show()
                }
            }
        }
    }

    /**
     * Any item, including the toolbar's up arrow, simply closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK with code 1001 acts; other OK codes are ignored, and non-OK results go to
        // super, so cancelling the success screen leaves this one open.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                1001 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                    // finish only schedules closing, so home can still be started; callers that
                    // asked for a result get RESULT_OK instead.
                    if (!intent.getBooleanExtra(EXTRA_FOR_RESULT, false)) {
                        startActivity(HomeActivity.createIntent(this))
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills factory, which setupViewModel reads; dagger-android expects this before
        // super.onCreate.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ScrollToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        showEmailDescription()
        setupViewModel()
    }

    override fun onNewIntent(intent: Intent?) {
        val oldSessionId = getIntent().getStringExtra(EXTRA_SESSION_ID) ?: ""
        val newSessionId = intent?.getStringExtra(EXTRA_SESSION_ID) ?: ""
        // The e-mail is only carried over when the new intent is for the same session
        if (oldSessionId == newSessionId) {
            intent?.putExtra(EXTRA_EMAIL, getIntent().getStringExtra(EXTRA_EMAIL))
        }
        // The for-result flag always comes from the current intent, overriding whatever the new
        // one carries.
        intent?.putExtra(EXTRA_FOR_RESULT, getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false))

        super.onNewIntent(intent)
        setIntent(intent)

        // The observer from onCreate stays registered, so only the description, verification and
        // messageArgs are refreshed.
        showEmailDescription()
        model.verify(newSessionId)
        messageArgs = arrayOf(
            getString(R.string.text_1200c0) to (intent?.getStringExtra(EXTRA_EMAIL) ?: ""),
            getString(R.string.text_1200c8) to newSessionId
        )
    }

    object DeeplinkIntents {
        @JvmStatic
        @WebDeepLink
        fun intentForVerifyEmail(context: Context, bundle: Bundle): Intent {
            // A link without sessionId falls back to home; otherwise verification starts with no
            // email and not for a result, so success leads home.
            val sessionId = bundle.getString("sessionId") ?: return HomeActivity.createIntent(context)
            return createIntent(context, "", sessionId, false)
        }
    }

    /**
     * Set by AndroidInjection in onCreate and read only by setupViewModel.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    companion object {
        private const val EXTRA_EMAIL = "EXTRA_EMAIL"
        private const val EXTRA_SESSION_ID = "EXTRA_SESSION_ID"
        private const val EXTRA_FOR_RESULT = "EXTRA_FOR_RESULT"

        /**
         * With forResult true, success returns RESULT_OK to the caller instead of opening home.
         */
        fun createIntent(context: Context, email: String, sessionId: String, forResult: Boolean): Intent {
            return Intent(context, VerifyEmailActivity::class.java)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_SESSION_ID, sessionId)
                .putExtra(EXTRA_FOR_RESULT, forResult)
        }
    }
}
