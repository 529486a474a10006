/*
 * Shows the sign-in-success title on the scroll-toolbar layout. Its OK button is the only path
 * here that sets RESULT_OK.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ScrollToolbarBinding

/**
 * Tells the user the email link signed them in; continuing returns RESULT_OK to VerifyEmailActivity.
 */
class SignInSuccessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ScrollToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.setText(R.string.sign_in_success)
        binding.actionButton.setText(android.R.string.ok)
        binding.actionButton.setOnClickListener {
            // setResult comes before finish so that the result is delivered. Leaving with Back
            // sets nothing, and the caller gets RESULT_CANCELED.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * The intent carries no extras, because the screen needs no input.
         */
        fun createIntent(context: Context) = Intent(context, SignInSuccessActivity::class.java)
    }
}
