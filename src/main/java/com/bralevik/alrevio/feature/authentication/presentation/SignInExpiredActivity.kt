/*
 * Shows the sign-in-expired title on the shared scroll-toolbar layout, with an OK button that only
 * closes the screen and sets no result.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ScrollToolbarBinding

/**
 * Tells the user the email link has expired; closing returns to where the sign-in started.
 */
class SignInExpiredActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ScrollToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.setText(R.string.sign_in_expired)
        binding.actionButton.setText(android.R.string.ok)
        // The screen finishes without setResult, so the caller receives RESULT_CANCELED.
        binding.actionButton.setOnClickListener { finish() }
    }

    companion object {
        /**
         * The intent carries no extras, because the screen needs no input.
         */
        fun createIntent(context: Context) = Intent(context, SignInExpiredActivity::class.java)
    }
}
