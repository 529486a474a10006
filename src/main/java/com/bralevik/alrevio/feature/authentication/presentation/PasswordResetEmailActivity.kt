/*
 * Confirmation screen shown after a reset request. It reads the email from its launch intent and
 * highlights it inside a formatted success message. A button hands the address to
 * EmailAppLauncher. createIntent writes the same extra key that onCreate reads.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.bralevik.alrevio.R
import com.bralevik.alrevio.services.email.launcher.EmailAppLauncher
import com.bralevik.alrevio.util.highlight
import kotlinx.android.synthetic.main.activity_forgot_password_confirmation.*

class PasswordResetEmailActivity : AppCompatActivity() {

    private fun setupToolbar() {

        setSupportActionBar(toolbar)

        supportActionBar?.apply {

            m(true)
            s(null)
        }
    }

    // Any menu item finishes the activity, so the toolbar navigation works as back.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        finish()

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forgot_password_confirmation)

        setupToolbar()

        // A missing extra falls back to empty, so format and highlight still receive a string.
        val email = intent.getStringExtra("EXTRA_EMAIL") ?: ""

        val content = getString(R.string.password_reset_success_content).format(email)

        contentText.highlight(content, email)

        btnOpenEmail.setOnClickListener { EmailAppLauncher().open(this, email) }
    }

    companion object Launcher {

        fun createIntent(context: Context, email: String): Intent {

            return Intent(context, PasswordResetEmailActivity::class.java).apply {

                putExtra("EXTRA_EMAIL", email)
            }
        }
    }
}
