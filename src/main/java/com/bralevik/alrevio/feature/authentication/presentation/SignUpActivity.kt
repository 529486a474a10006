/*
 * The sign-up screen reuses the shared authentication form from AuthenticationBaseActivity.
 * Submitting the form stores the entered email and password as a credential, then asks the view
 * model to sign up. If the view model reports that terms are required, TermsOfUseActivity is
 * opened for a result, and only an OK result marks the terms accepted and resumes sign-up. The
 * accepted flag lives in the view model and is saved in the instance state so it survives
 * recreation. Duplicate-user and bad-format email errors are shown on the email field, and all
 * other errors go to the base handler.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.identity.SignInPassword
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.authentication.viewmodel.AccountViewModel
import com.bralevik.alrevio.util.show
import com.alrevio.lib.data.manager.InvalidEmailFormatException
import com.alrevio.lib.data.manager.UserExistException
import kotlinx.android.synthetic.main.activity_authentication.*

class SignUpActivity : AuthenticationBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first launch savedInstanceState is null, so the flag starts as false.
        viewModel.termsAccepted = savedInstanceState?.getBoolean(TERMS_ACCEPTED) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(TERMS_ACCEPTED, viewModel.termsAccepted)
        super.onSaveInstanceState(outState)
    }

    override fun setViewState() {
        super.setViewState()

        collapsingToolbar.title = getString(R.string.activity_aa_create_account_toolbar)
        descriptionText.setText(R.string.activity_sign_up_description)
        descriptionText.show()
        loginForm.setupSubmitButton(
            buttonTitleResId = R.string.button_create_account,
            loginHandler = ::signUp
        )
        loginForm.setAutofillEnabled(false)
    }

    // Only these two exception types are shown on the email field; every other throwable falls
    // through to the base class's general handler.
    override fun handleErrorMissingResources(throwable: Throwable, generalHandler: () -> Unit) {
        when (throwable) {
            is UserExistException -> loginForm.setEmailError(false, R.string.given_email_has_already_existed)
            is InvalidEmailFormatException -> loginForm.setEmailError(false)
            else -> generalHandler()
        }
    }

    override fun moveToVerifyEmail(email: String) {
        val intent = VerifyEmailActivity.createIntent(this, email)
        // This screen's onActivityResult handles only REQUEST_ACCEPT_TERMS, so the result for this
        // request code is passed on to the base class.
        startActivityForResult(intent, REQUEST_VERIFY_EMAIL)
        overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out)
         doExitTransition()
    }

    override fun moveTo(state: AccountViewModel.State?) {
        when (state) {
            // Starting for a result lets onActivityResult resume sign-up once the terms screen
            // returns OK.
            AccountViewModel.State.TermsRequired -> startActivityForResult(TermsOfUseActivity.Navigator.createIntent(this), REQUEST_ACCEPT_TERMS)
            else -> super.moveTo(state)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_ACCEPT_TERMS) {
            // Leaving the terms screen by the toolbar finishes it without setting a result, which
            // arrives here as RESULT_CANCELED; the flag then stays unchanged and sign-up is not
            // retried.
            if (resultCode == Activity.RESULT_OK) {
                viewModel.termsAccepted = true
                viewModel.signUpWithAcceptedTerms()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun signUp(email: String, password: String) {
        // The credential is assigned before the sign-up request, so it always holds the most
        // recently submitted email and password.
        credential = SignInPassword(email, password)
        viewModel.signUp(email, password)
    }

    companion object {
        private const val TERMS_ACCEPTED = "TERMS_ACCEPTED"
        /**
         * The two request codes must differ so onActivityResult can tell the terms result from the
         * verify-email result.
         */
        private const val REQUEST_VERIFY_EMAIL = 1001
        private const val REQUEST_ACCEPT_TERMS = 1002
    }
}
