/*
 * Turns the shared authentication screen into a password-reset form. setupContent swaps in its own
 * layout, hides the password field and makes the credentials form submit only an email to
 * AccountViewModel.requestPasswordReset. If the launch intent carries an email, the email field is
 * filled in and hidden, and the description highlights that address. Failures come back through
 * handleResetError, which shows email-specific exceptions on the form and leaves the rest to the
 * fallback. On success, openResetConfirmation starts the confirmation screen.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.bralevik.alrevio.R
import com.bralevik.alrevio.framework.view.bind
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.highlight
import com.alrevio.lib.data.manager.EmailNotVerifiedException
import com.alrevio.lib.data.manager.InvalidEmailFormatException
import org.jetbrains.anko.dip

class PasswordResetActivity : AuthenticationBaseActivity() {

    companion object Launcher {

        /**
         * A null initialEmail is stored as a null extra, which setupContent treats the same as an
         * empty one.
         */
        fun createIntent(context: Context, initialEmail: String? = null) =
                Intent(context, PasswordResetActivity::class.java).apply {
                    putExtra("EXTRA_EMAIL", initialEmail)
                }
    }

    //region Methods

    private fun submitResetEmail(email: String) {
        accountViewModel().requestPasswordReset(email)
    }

    override fun finish() {
        super.finish()
        // The transition is set here, so it applies to every path that closes this screen, the
        // toolbar item included.
        overridePendingTransition(android.R.anim.fade_in, 2130772010)
    }

    //endregion

    //region Overrides

    //region AuthenticationBaseActivity

    override fun handleResetError(throwable: Throwable, fallback: () -> Unit) {

        // An unverified email gets its own message and a bad format gets the default one, both
        // shown inline on the email field.
        when (throwable) {

            is EmailNotVerifiedException -> credentialsFragment().setEmailError(false, 2131886156)

            is InvalidEmailFormatException -> credentialsFragment().setEmailError(false)

            else -> fallback()
        }
    }

    override fun openResetConfirmation(email: String) {

        startActivity(PasswordResetEmailActivity.createIntent(this, email))
    }

    override fun setupToolbar() {
        super.setupToolbar()

        supportActionBar?.o(2131230924)
    }

    override fun setupContent() {
        super.setupContent()

        // Clears what the base placed in contentPanel before this screen's layout is inflated into
        // it.
        findViewById<FrameLayout>(R.id.contentPanel).removeAllViews()
        layoutInflater.inflate(2131492909, findViewById<FrameLayout>(R.id.contentPanel))

        // A missing extra becomes empty, so an absent or empty email both take the else branch.
        val email = intent.getStringExtra("EXTRA_EMAIL") ?: ""
        val initialEmail = email != ""

        if (initialEmail) {

            findViewById<TextInputEditText>(R.id.editEmail).setText(email)
            // The hidden field still holds the text, so the submit click reads it and the button
            // check sees a non-blank email.
            findViewById<TextInputLayout>(R.id.inputEmail).visibility = View.GONE

            findViewById<TextView>(R.id.titleText).setText(2131886460)

            // The email is put into the formatted description and then highlighted inside it.
            val description = getString(R.string.password_reset_desc).format(email)
            findViewById<TextView>(R.id.descriptionText).highlight(description, email)

        } else {
            findViewById<TextView>(R.id.descriptionText).setText(2131886454)
        }

        findViewById<TextView>(R.id.descriptionText).visibility = View.VISIBLE

        // Hiding it makes the fragment's button check ignore the empty password, so only an email
        // is needed.
        findViewById<TextInputLayout>(R.id.inputPassword).visibility = View.GONE

        // The password argument is ignored; only the email goes to the reset request.
        credentialsFragment().setSubmitAction(2131886457) { submittedEmail, _ -> submitResetEmail(submittedEmail) }

        val appBarParams = findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams
        appBarParams.height = dip(64)
        findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams = appBarParams

        findViewById<NestedScrollView>(R.id.scrollView).bind(arrayOf(findViewById<Toolbar>(R.id.toolbar)))
    }

    //endregion

    //region AppCompatActivity

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Any menu item, the Up button included, closes the screen.
        finish()
        return true
    }

    //endregion

    //endregion
}
