/*
 * Runs email sign-in from one input field. Each tap of the action button sends the trimmed address
 * to AccountViewModel.signIn. The view model's emailValid and signInState LiveData then drive the
 * field's error and the loading view. A successful request opens VerifyEmailActivity for a result,
 * and only RESULT_OK from that request ends this screen with RESULT_OK.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.authentication.viewmodel.AccountViewModel
import com.bralevik.alrevio.feature.authentication.viewmodel.AccountViewModel.SignInState
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.data.manager.TooManyAttemptException
import dagger.android.AndroidInjection
import kotlinx.android.synthetic.main.fragment_credentials.*
import javax.inject.Inject

/**
 * Email sign-in, started from AuthenticationActivity for a result: asks the server for a magic link,
 * then waits on VerifyEmailActivity until the link is opened. RESULT_OK means signed in.
 */
class SignInActivity : AppCompatActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Set in onCreate before any observer or click can read it.
     */
    private lateinit var model: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // factory is injected before super.onCreate, as dagger-android does for activities, so it
        // is ready when the view model is fetched below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_credentials)

        // The view model is scoped to this activity through the injected factory, so
        // ViewModelProviders returns the same instance after a configuration change.
        model = ViewModelProviders.of(this, factory).get(AccountViewModel::class.java)
        // A false emailValid shows error_email_address on the input layout; a true one clears the
        // error.
        model.emailValid.observe(this, LiveDataObserver { valid ->
            inputEmail.error = if (valid) null else getString(R.string.error_email_address)
        })
        model.signInState.observe(this, LiveDataObserver(::render))
        btnAction.setOnClickListener { model.signIn(editEmail.text.toString().trim()) }
    }

    private fun render(state: SignInState) {
        // The loading view is hidden for every state first, so only Loading leaves it visible.
        viewLoading.hide()
        // Success opens verification with a null sessionId turned into an empty string. Error
        // shows the too-many-attempts text only for TooManyAttemptException and the generic
        // message for any other throwable.
        when (state) {
            SignInState.Loading -> viewLoading.show()
            is SignInState.Success -> startActivityForResult(
                VerifyEmailActivity.createIntent(this, state.email, state.sessionId.orEmpty(), true),
                VERIFY_EMAIL_REQUEST_CODE
            )
            is SignInState.Error -> inputEmail.error = getString(
                if (state.throwable is TooManyAttemptException) R.string.sign_in_too_many_attempts
                else R.string.authentication_error_message
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK on this request code finishes the screen with RESULT_OK. A cancel, or any
        // other request, goes to super and leaves this screen open for another try.
        if (requestCode == VERIFY_EMAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Matches the code checked in onActivityResult; changing one without the other breaks the
         * hand-back of the result.
         */
        private const val VERIFY_EMAIL_REQUEST_CODE = 1001
    }
}
