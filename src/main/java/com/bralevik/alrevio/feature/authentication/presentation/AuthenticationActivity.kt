/*
 * Presents a sign-in screen that offers email sign-in through SignInActivity and Google One Tap,
 * and lets the user skip it only when the app config does not make sign-in mandatory. The Google
 * path runs from the throttled button to startGoogleOneTap, then onOneTapResultReady, then
 * onActivityResult, which passes the ID token to AccountViewModel. The view model's signInState
 * LiveData drives render. A successful email or Google sign-in leads to the push-permission
 * prompt, and that prompt's result sets RESULT_OK and finishes. The loading overlay and
 * errorDialog are shared between the callbacks, and model is usable only after onCreate has called
 * setupViewModel.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.clicks
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.feature.authentication.viewmodel.AccountViewModel
import com.bralevik.alrevio.feature.authentication.viewmodel.AccountViewModel.SignInState
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.permission.presentation.PushNotificationPermissionPromptActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.ui.enableAutoSize
import com.bralevik.alrevio.framework.ui.setLightStatusBar
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.openWebView
import com.bralevik.alrevio.util.setHighlightedText
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserPreferences

import dagger.android.AndroidInjection

import timber.log.Timber

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class AuthenticationActivity : AppCompatActivity() {
    /**
     * Assigned only in setupViewModel during onCreate; the One Tap token branch of
     * onActivityResult relies on it being set by then.
     */
    private lateinit var model: AccountViewModel

    @Inject
    lateinit var configRepository: AppConfigProvider

    @Inject
    lateinit var authRepository: UserPreferences

    /**
     * Holds only the most recently shown dialog. Each showErrorDialog call replaces the reference,
     * so render can dismiss only the latest one.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * Rebuilt on every Google button press; beginSignIn is its only reader.
     */
    private lateinit var signInRequest: BeginSignInRequest

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Created on first use, after the activity exists. The same client starts One Tap and later
     * parses its credential result.
     */
    private val signInClientLazy by lazy {
        Identity.getSignInClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ORs the flag into the current visibility so existing flags are kept while the layout
        // extends under the status bar.
        window.decorView.systemUiVisibility = (
            window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
        window.setLightStatusBar()
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        setContentView(R.layout.activity_signin)
        // When sign-in is mandatory, the config message replaces the skip button, so the user has
        // no skip path here.
        if (configRepository.isSignInMandatory()) {
            findViewById<TextView>(R.id.MessageText).text = configRepository.getSignInMandatoryMessage()
            findViewById<TextView>(R.id.MessageText).show()
            findViewById<TextView>(R.id.MessageText).enableAutoSize()
            findViewById<ImageView>(R.id.btnSkip).hide()
        } else {
            findViewById<TextView>(R.id.MessageText).hide()
            findViewById<ImageView>(R.id.btnSkip).show()
            findViewById<ImageView>(R.id.btnSkip).setOnClickListener(::onSkipClicked)
        }
        findViewById<MaterialButton>(R.id.btnSignInEmail).setOnClickListener(::onEmailSignInClicked)
        // throttleFirst passes the first click and drops any others for one second, so a double
        // tap starts a single One Tap request.
        findViewById<MaterialButton>(R.id.btnSignInGoogle)
            .clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(::onGoogleSignInClicked)

        findViewById<TextView>(R.id.termsText).apply {
            setHighlightedText(
                text = getString(R.string.authentication_terms_of_use),
                highlight = getString(R.string.authentication_terms_of_use_highlight),
                underline = true,
                color = R.color.teal
            ) {
                CompositeAnalyticsTracker.trackEventById(R.string.analytics_terms_clicked)
                this@AuthenticationActivity.openWebView(
                    title = this@AuthenticationActivity.getString(R.string.terms_of_use_title),
                    url = "https://www.reports.example/terms-mobile"
                )
            }
            // LinkMovementMethod lets the TextView deliver taps to link spans in its text, which
            // the highlighted terms phrase needs to be clickable.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Null and blank extras both become null, so the empty default from createIntent shows no
        // snackbar.
        val message = intent?.getStringExtra("message").takeIf { !it.isNullOrBlank() }
        if (message != null) {
            Snackbar.make(
                findViewById<ConstraintLayout>(R.id.viewRoot),
                message,
                Snackbar.LENGTH_SHORT
            ).show()
        }

        setupViewModel()

        CompositeAnalyticsTracker.trackEventById(R.string.analytics_view_sign_in)
    }

    /**
     * The skip button and the push-permission result both route through this override, so its
     * mandatory and task-root checks apply to them too.
     */
    override fun finish() {
        // When this is the task root and sign-in is optional, Home is started first so that finishing
        // does not leave the task empty.
        if (isTaskRoot && !configRepository.isSignInMandatory()) {
            startActivity(HomeActivity.createIntent(this, BottomNavItem.HOME))
        }
        // The activity stays open when it is the task root and sign-in is mandatory
        if (!isTaskRoot || !configRepository.isSignInMandatory()) {
            super.finish()
        }
        // The slide-down exit applies only when sign-in is optional and the screen was not opened from
        // onboarding; otherwise the default transition is kept.
        if (!configRepository.isSignInMandatory() && intent?.getBooleanExtra("from onboarding", false) != true) {
            overridePendingTransition(0, R.anim.slide_down)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matched before resultCode is checked, so the activity completes with RESULT_OK even if
        // the user declines or backs out of the permission prompt.
        if (requestCode == PUSH_PERMISSION_CODE) {
            setResult(RESULT_OK)
            finish()
        } else if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SIGN_IN_REQUEST_CODE -> launchPushPermissionPrompt()
                TOKEN_REQUEST_CODE -> {
                    try {
                        // Throws ApiException when the intent holds no usable credential, which
                        // lands in the catch below.
                        val credentials = signInClientLazy.getSignInCredentialFromIntent(data)
                        val token = credentials.googleIdToken
                        if (token != null) {
                            // The credential's id is the account identifier and is sent as the
                            // email. The outcome arrives later through signInState and render, not
                            // here.
                            model.signInWithToken(
                                email = credentials.id,
                                token = token
                            )
                        } else { // no token from One Tap
                            showErrorDialog()
                            Timber.e("Couldn't resolve token from Google One Tap: no ID token")
                        }
                    } catch (exception: ApiException) {
                        showErrorDialog()
                        Timber.e("Couldn't resolve token from Google One Tap: ${exception.localizedMessage}")
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Wired only when sign-in is optional, so finish takes its optional-sign-in branches.
     */
    private fun onSkipClicked(view: View) {
        finish()
    }

    private fun onEmailSignInClicked(view: View) {
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_email_sign_in_clicked)
        CompositeAnalyticsTracker.trackEventById(
            R.string.analytics_mobile_menu_item_clicked,
            getString(R.string.analytics_method) to getString(R.string.analytics_email)
        )
        launchSignInActivity()
    }

    /**
     * RxBinding's clicks emits Unit for each tap, so the parameter carries no data.
     */
    private fun onGoogleSignInClicked(v: Unit) {
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_google_sign_in_clicked)
        CompositeAnalyticsTracker.trackEventById(
            R.string.analytics_mobile_menu_item_clicked,
            getString(R.string.analytics_method) to getString(R.string.analytics_google)
        )
        startGoogleOneTap()
    }

    private fun launchSignInActivity() {
        val intent = Intent(this, SignInActivity::class.java)
        startActivityForResult(intent, SIGN_IN_REQUEST_CODE)
    }

    private fun launchPushPermissionPrompt() {
        val intent = PushNotificationPermissionPromptActivity.createIntent(this)
        startActivityForResult(intent, PUSH_PERMISSION_CODE)
    }

    private fun startGoogleOneTap() {
        // Stays visible until beginSignIn settles; both the success and failure handlers hide it.
        findViewById<FrameLayout>(R.id.layoutLoading).show()
        // Filtering is off, so every Google account on the device is offered, not only ones that
        // used the app before. Auto-select is off, so the user must always pick an account.
        signInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(getString(R.string.server_client_id))
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .setAutoSelectEnabled(false)
            .build()

        // Listeners registered with the activity are removed when it stops, so a late result does
        // not touch a stopped screen.
        signInClientLazy.beginSignIn(signInRequest)
            .addOnSuccessListener(this) { result ->
                onOneTapResultReady(result)
            }
            .addOnFailureListener(this) { exception ->
                onSignInStartFailed(exception)
            }
    }

    private fun onOneTapResultReady(result: BeginSignInResult) {
        try {
            // The chosen credential returns to onActivityResult under TOKEN_REQUEST_CODE.
            startIntentSenderForResult(
                result.pendingIntent.intentSender, TOKEN_REQUEST_CODE,
                null, 0, 0, 0, null
            )
        } catch (exception: IntentSender.SendIntentException) {
            showErrorDialog()
            Timber.e("Couldn't start Google One Tap UI: ${exception.localizedMessage}")
        }
        // Runs whether or not the launch threw, so the overlay never stays over the One Tap UI.
        findViewById<FrameLayout>(R.id.layoutLoading).hide()
    }

    private fun onSignInStartFailed(exception: Exception) {
        showErrorDialog()
        findViewById<FrameLayout>(R.id.layoutLoading).hide()
        Timber.e("Couldn't start Google One Tap UI: ${exception.localizedMessage}")
    }

    /**
     * Always tags the error event with the Google method, because every caller in this class is on
     * the Google path or the token result.
     */
    private fun showErrorDialog() {
        CompositeAnalyticsTracker.trackEventById(
            R.string.analytics_error,
            getString(R.string.analytics_method) to getString(R.string.analytics_google)
        )
        errorDialog = AlertDialog
            .Builder(this)
            .setMessage(R.string.authentication_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun setupViewModel() {
        model = ViewModelProviders.of(this, factory).get(AccountViewModel::class.java)
        // Observed with this activity as lifecycle owner, so render runs only while the screen is
        // started.
        model.signInState.observe(this, LiveDataObserver(::render))
    }

    /**
     * Success clears the dialog and overlay, then opens the push prompt, whose result finishes the
     * activity. Loading shows the overlay and dismisses any open error dialog.
     */
    private fun render(state: SignInState) {
        when (state) {
            is SignInState.Success -> {
                errorDialog?.dismiss()
                findViewById<FrameLayout>(R.id.layoutLoading).hide()
                launchPushPermissionPrompt()
            }
            SignInState.Loading -> {
                errorDialog?.dismiss()
                with(findViewById<FrameLayout>(R.id.layoutLoading)) {
                    show()
                }
            }
            is SignInState.Error -> {
                findViewById<FrameLayout>(R.id.layoutLoading).hide()
                // Only the view model's UnknownException shows the dialog; any other throwable
                // just hides the overlay without telling the user.
                if (state.throwable == AccountViewModel.UnknownException) {
                    showErrorDialog()
                }
            }
        }
    }

    companion object {
        /**
         * Three distinct codes let onActivityResult tell apart the email sign-in, One Tap and
         * push-permission results.
         */
        private const val SIGN_IN_REQUEST_CODE = 1001
        private const val TOKEN_REQUEST_CODE = 1002
        private const val PUSH_PERMISSION_CODE = 99

        /**
         * The extra keys match those read in onCreate and finish. A default call starts the screen
         * with no snackbar and allows the slide-down exit when sign-in is optional.
         */
        fun createIntent(
            context: Context,
            fromOnboarding: Boolean = false,
            message: String = ""
        ): Intent =
            Intent(context, AuthenticationActivity::class.java)
                .putExtra("from onboarding", fromOnboarding)
                .putExtra("message", message)
    }
}
