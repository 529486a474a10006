/*
 * Shows a screen that asks the user to call a named authority, with an optional note, and reports
 * back which choice was made. createIntent packs the values into extras, and onCreate reads them
 * back under the same keys before the views are set up, so the keys in both places must match.
 * Calling dials the number and finishes with result 101. Unless callOnly is set, a second button
 * finishes with result 100. Closing just finishes. Every exit goes through finish, which adds a
 * fade transition.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.util.ViewVisibility

class CallRecommendedActivity : AppCompatActivity() {

    private lateinit var authorityName: String
    private lateinit var number: String
    private var note: String? = null
    private var callOnly: Boolean = false

    companion object {
        fun createIntent(
            context: Context,
            authorityName: String,
            incidentPhoneNumber: String,
            note: String?,
            callOnly: Boolean
        ): Intent {
            return Intent(context, CallRecommendedActivity::class.java).apply {
                putExtra("authority_name", authorityName)
                putExtra("number", incidentPhoneNumber)
                putExtra("note", note)
                putExtra("call_only", callOnly)
            }
        }
    }

    private fun setupViews() {
        val imgClose = findViewById<ImageView>(R.id.img_close)

        imgClose.setOnClickListener {
            finish()
        }

        val txtTitle = findViewById<TextView>(R.id.txt_title)
        txtTitle.text = getString(R.string.please_call_label, authorityName)

        // Without a note, the message view keeps the text from its layout.
        if (note != null) {
            val txtMessage = findViewById<TextView>(R.id.txt_message)
            txtMessage.text = note
        }

        val btnCallNow = findViewById<MaterialButton>(R.id.btn_call_now)
        btnCallNow.setOnClickListener {
            ViewVisibility.callPhoneNumber(this, number)
            setResult(101)
            finish()
        }

        // In call-only mode the report-without-calling button is hidden, which leaves only calling
        // or closing.
        if (callOnly) {
            val btnReportWithoutCalling = findViewById<MaterialButton>(R.id.btn_report_without_calling)
            btnReportWithoutCalling.visibility = View.GONE
        } else {
            val btnReportWithoutCalling = findViewById<MaterialButton>(R.id.btn_report_without_calling)
            btnReportWithoutCalling.visibility = View.VISIBLE
            btnReportWithoutCalling.setOnClickListener {
                setResult(100)
                finish()
            }
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so the fade replaces the default exit animation on every
        // path that finishes the activity.
        overridePendingTransition(android.R.anim.fade_in, R.anim.fsi_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.let {
            // Missing string extras become empty strings, so the lateinit fields are set before
            // setupViews reads them; note stays null when it is absent.
            authorityName = it.getStringExtra("authority_name").orEmpty()
            number = it.getStringExtra("number").orEmpty()
            note = it.getStringExtra("note")
            callOnly = it.getBooleanExtra("call_only", false)
        }

        setContentView(R.layout.recommended_call_screen)
        setupViews()

        // This is tracked on every onCreate, including when the activity is recreated.
        CompositeAnalyticsTracker.trackEventById(R.string.cat_incident_call_recommended)
    }
}
