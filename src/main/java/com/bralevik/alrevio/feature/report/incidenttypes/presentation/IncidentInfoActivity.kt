/*
 * Shows a title and message taken from the launching intent, with a close icon and a send-report
 * button. createIntent stores both strings under the companion keys, and onCreate reads them back
 * before the layout is set. The send-report button sets result code 100 before finishing. The
 * close icon finishes without setting a result, so the caller gets the default canceled result.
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

/**
 * An Activity class used to inform the user about an incident type with further info
 */
class IncidentInfoActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate from the intent extras, and setupViews reads them, so they must be set
     * before setupViews runs.
     */
    private lateinit var title: String
    private lateinit var content: String

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_INCIDENT_INFO_CONTENT = "content"

        fun createIntent(context: Context, title: String, content: String): Intent {
            return Intent(context, IncidentInfoActivity::class.java).apply {
                putExtra(KEY_TITLE, title)
                putExtra(KEY_INCIDENT_INFO_CONTENT, content)
            }
        }
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.txt_title).text = title
        findViewById<TextView>(R.id.txt_message).text = content

        findViewById<MaterialButton>(R.id.btn_send_report).setOnClickListener {
            // 100 matches IncidentsFragment's RESULT_CODE_OPTION_SEND_REPORT, which makes that
            // fragment move the report to its next step.
            setResult(100)
            finish()
        }
    }

    /**
     * Overridden so both buttons close the screen with the fade transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            // A missing extra throws here, before any view is set up.
            title = it.getStringExtra(KEY_TITLE) ?: throw IllegalArgumentException("Incident info title is missing")
            content = it.getStringExtra(KEY_INCIDENT_INFO_CONTENT) ?: throw IllegalArgumentException("Incident info content is missing")
        }

        setContentView(R.layout.activity_incident_info)
        setupViews()

        CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_incident_info_screen_shown)
    }
}
