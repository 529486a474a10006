/*
 * The terms-of-use screen has a link that opens the terms page in WebViewActivity and an accept
 * button that returns RESULT_OK to the caller. Callers start it through the Navigator companion's
 * createIntent. Any options-menu selection, such as the toolbar's up button, closes the screen
 * without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.bralevik.alrevio.R
import com.bralevik.alrevio.framework.WebViewActivity
import com.bralevik.alrevio.framework.extensions.styleAsLink
import kotlinx.android.synthetic.main.activity_terms_of_use.*

class TermsOfUseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_of_use)
        setupToolbar()

        btnLink.styleAsLink()
        btnLink.setOnClickListener {
            openWebView(
                title = getString(R.string.terms_of_use_title),
                url = TERMS_AND_CONDITIONS_URL
            )
        }
        btnAccept.setOnClickListener {
            setResultAndClose()
        }
    }

    private fun setResultAndClose() {
        // The result has to be set before finish() so it is delivered to the activity that started
        // this one for a result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            m(true)
            s(null)
        }
    }

    private fun openWebView(title: String, url: String) = startActivity(WebViewActivity.createIntent(this, title, url))

    // Every menu item is handled the same way here: it closes the screen and consumes the event by
    // returning true.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    companion object Navigator {
        private const val TERMS_AND_CONDITIONS_URL = "https://www.reportapp.example/terms-mobile"

        fun createIntent(context: Context) = Intent(context, TermsOfUseActivity::class.java)
    }
}
