/*
 * Shows a screen for closing a report that is still unsolved, in one of three variants picked from
 * launch extras, and hands the result back to the caller. Callers build the launch Intent with
 * newIntent. onCreate binds the layout and fills it through setupContent, then observes
 * CloseReportUnsolvedViewModel. Button clicks call the view model, and handleState turns each
 * emitted state into a dialog, a snackbar or a result plus finish. The titleAction and
 * subtitleAction fields are set once per variant and fire its analytics events on leaving and on
 * success.
 */
package com.bralevik.alrevio.feature.close.presentation.unsolved

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.FramedBottomBarScreenBinding
import com.bralevik.alrevio.feature.close.viewmodel.CloseReportUnsolvedViewModel
import com.bralevik.alrevio.framework.BaseActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.ui.bindScrollElevation
import com.bralevik.alrevio.util.DialogHelper
import com.bralevik.alrevio.util.HtmlFormatter
import com.alrevio.lib.domain.exception.SessionExpiredException
import dagger.android.AndroidInjection
import org.jetbrains.anko.imageResource
import javax.inject.Inject

class UnsolvedReportCloseActivity : BaseActivity() {
    companion object IntentBuilder {
        private const val KEY_ID = "id"
        private const val KEY_NUDGED = "nudged"
        private const val KEY_SHOULD_WAIT = "shouldWait"
        private const val KEY_WAITING_DAYS = "waitingDays"
        private const val KEY_AUTHORITY_NAME = "authorityName"
        private const val KEY_SNACKBAR_MESSAGE = "snackbarMessage"
        /**
         * Result code for "leave and go on with another report", kept apart from RESULT_OK so the
         * caller can tell a finished close from a skip or a nudge.
         */
        private const val RESULT_SEEN_NEW_REPORT = 1000

        /**
         * The id and day count go in as strings, so readers must use getStringExtra; for example
         * reportId 42 is stored as "42" and read back by setupContent with toLongOrNull.
         */
        fun newIntent(context: Context, reportId: Long, nudged: Boolean, shouldWait: Boolean, waitingDays: Int, authorityName: String): Intent {
            return Intent(context, UnsolvedReportCloseActivity::class.java)
                    .putExtra(KEY_ID, reportId.toString())
                    .putExtra(KEY_NUDGED, nudged)
                    .putExtra(KEY_SHOULD_WAIT, shouldWait)
                    .putExtra(KEY_WAITING_DAYS, waitingDays.toString())
                    .putExtra(KEY_AUTHORITY_NAME, authorityName)
        }
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private lateinit var viewModel: CloseReportUnsolvedViewModel

    private lateinit var binding: FramedBottomBarScreenBinding
    private var snackbar: Snackbar? = null
    private var dialog: Dialog? = null

    // Tracked when the screen is left without closing the report
    private var titleAction: () -> Unit = NoOpBackAction
    // Tracked when the report was closed successfully
    private var subtitleAction: () -> Unit = NoOpSuccessAction

    /**
     * Default before setupContent assigns a variant action, so backing out early or without a
     * valid id tracks nothing.
     */
    private object NoOpBackAction : () -> Unit {
        override fun invoke() {}
    }

    private object NoOpSuccessAction : () -> Unit {
        override fun invoke() {}
    }

    override fun onCreate(bundle: Bundle?) {
        AndroidInjection.inject(this)

        // Injection must come before super.onCreate so that factory is set before any framework
        // code runs.
        super.onCreate(bundle)

        binding = FramedBottomBarScreenBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setupToolbar()
        // This runs before viewModel is assigned; that works because the click listeners read
        // viewModel only when clicked.
        setupContent()

        viewModel = ViewModelProviders.of(this, factory).get(CloseReportUnsolvedViewModel::class.java)
        viewModel.state.observe(this, LiveDataObserver { handleState(it) })
    }

    /**
     * Every menu item is treated as the close icon set in setupToolbar: it tracks the leave event,
     * finishes and reports the item handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        titleAction.invoke()
        finish()
        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        supportActionBar?.title = null
    }

    private fun setupContent() {
        // A missing or non-numeric id, such as "abc", finishes the screen and skips all binding;
        // onCreate still goes on to create and observe the view model.
        val reportId = intent.getStringExtra(KEY_ID)?.toLongOrNull() ?: run {
            finish()
            return
        }

        with(binding) {
            secondButton.setText(R.string.close_snack_bar_button)
            secondButton.setOnClickListener { viewModel.closeReport(reportId) }
        }

        // Both flags default to true, so a missing extra picks the waiting variant. The nudged
        // flag is read only when shouldWait is false, for example shouldWait=false, nudged=true
        // gives the nudged screen, and both false give the default screen.
        if (intent.getBooleanExtra(KEY_SHOULD_WAIT, true)) {
            titleAction = WaitingTitleAction(reportId)
            subtitleAction = WaitingSubtitleAction(reportId)

            with(binding) {
                image.imageResource = R.drawable.timer_clock
                subtitleText.setText(R.string.close_report_waiting_subtitle)
                // The waiting-days string is inserted as is, and a missing extra gives null.
                titleText.setText(HtmlFormatter.format(getString(R.string.close_report_waiting_title, intent.getStringExtra(KEY_WAITING_DAYS))))
                firstButton.setText(R.string.close_report_waiting_new_report)
                // Skipping to a new report tracks its own event here, not titleAction, and returns
                // RESULT_SEEN_NEW_REPORT without data.
                firstButton.setOnClickListener {
                    CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_close_report_waiting_close_none_clicked, getString(R.string.analytics_property_report_id) to reportId)
                    setResult(RESULT_SEEN_NEW_REPORT)
                    finish()
                }
            }
        } else if (intent.getBooleanExtra(KEY_NUDGED, true)) {
            titleAction = NudgedTitleAction(reportId)
            subtitleAction = NudgedSubtitleAction(reportId)
            with(binding) {
                image.imageResource = R.drawable.thank_you_vector
                subtitleText.setText(R.string.close_report_nudged_subtitle)
                titleText.setText(HtmlFormatter.format(getString(R.string.close_report_nudged_title, intent.getStringExtra(KEY_AUTHORITY_NAME))))
                firstButton.setText(R.string.close_report_waiting_new_report)
                firstButton.setOnClickListener {
                    CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_close_report_waiting_close_none_clicked, getString(R.string.analytics_property_report_id) to reportId)
                    setResult(RESULT_SEEN_NEW_REPORT)
                    finish()
                }
            }
        } else {
            // Only this variant offers the nudge button, whose success arrives back as
            // SendNudgeSuccess.
            titleAction = DefaultTitleAction(reportId)
            subtitleAction = DefaultSubtitleAction(reportId)
            with(binding) {
                image.imageResource = R.drawable.nudge_vector
                subtitleText.setText(R.string.close_report_default_subtitle)
                titleText.setText(HtmlFormatter.format(getString(R.string.close_report_default_title, intent.getStringExtra(KEY_AUTHORITY_NAME))))
                firstButton.setText(R.string.close_report_default_nudge)
                firstButton.setOnClickListener { viewModel.sendNudge(reportId) }
            }
        }

        binding.content.bindScrollElevation(binding.toolbar to false, binding.bottom to true)
    }

    /**
     * Each branch dismisses the current dialog first, so at most one progress dialog is ever held
     * in the dialog field.
     */
    private fun handleState(state: CloseReportUnsolvedViewModel.CloseReportState) {
        when (state) {
            CloseReportUnsolvedViewModel.CloseReportState.Success -> {
                subtitleAction.invoke()
                dialog?.dismiss()
                snackbar?.dismiss()
                // The message goes back as a string resource id, not as text, for the caller to
                // show.
                setResult(Activity.RESULT_OK, Intent().putExtra(KEY_SNACKBAR_MESSAGE, R.string.report_closed_new_report))
                finish()
            }
            is CloseReportUnsolvedViewModel.CloseReportState.SendNudgeSuccess -> {
                CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_nudge_authority_clicked, getString(R.string.analytics_property_report_id) to state.reportId)
                dialog?.dismiss()
                snackbar?.dismiss()
                // A nudge also ends the screen with RESULT_SEEN_NEW_REPORT, but unlike the skip
                // button it attaches a snackbar message.
                setResult(RESULT_SEEN_NEW_REPORT, Intent().putExtra(KEY_SNACKBAR_MESSAGE, R.string.close_report_nudge_success))
                finish()
            }
            CloseReportUnsolvedViewModel.CloseReportState.Loading -> {
                dialog?.dismiss()
                snackbar?.dismiss()
                // Canceling the dialog goes through onBackPressed, so it counts as leaving:
                // titleAction fires and the screen closes.
                dialog = DialogHelper.showCancelableDialog(this@UnsolvedReportCloseActivity, this::onBackPressed)
            }
            is CloseReportUnsolvedViewModel.CloseReportState.Error -> {
                dialog?.dismiss()

                // An expired session retries through handleSessionExpired. Any other error shows
                // an indefinite snackbar whose action retries, and the next state's dismiss call
                // removes it.
                when (state.throwable) {
                    is SessionExpiredException -> handleSessionExpired { viewModel.retry() }
                    else -> {
                        snackbar = Snackbar.make(binding.root, R.string.error_unknown, Snackbar.LENGTH_INDEFINITE).apply {
                            setAction(R.string.action_try_again) { viewModel.retry() }
                            show()
                        }
                    }
                }
            }
        }
    }

    /**
     * titleAction runs before super so the leave event is tracked before the activity finishes.
     */
    override fun onBackPressed() {
        titleAction.invoke()
        super.onBackPressed()
    }

    /**
     * Inner classes so that getString resolves against this activity; each captures the id parsed
     * in setupContent.
     */
    private inner class WaitingTitleAction(private val reportId: Long) : () -> Unit {
        override fun invoke() {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_close_report_waiting_clicked, getString(R.string.analytics_property_report_id) to reportId)
        }
    }

    private inner class WaitingSubtitleAction(private val reportId: Long) : () -> Unit {
        override fun invoke() {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_close_report_waiting_close_clicked, getString(R.string.analytics_property_report_id) to reportId)
        }
    }

    private inner class DefaultTitleAction(private val reportId: Long) : () -> Unit {
        override fun invoke() {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_close_report_default_clicked, getString(R.string.analytics_property_report_id) to reportId)
        }
    }

    private inner class DefaultSubtitleAction(private val reportId: Long) : () -> Unit {
        override fun invoke() {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_close_report_default_snooze_clicked, getString(R.string.analytics_property_report_id) to reportId)
        }
    }

    /**
     * The nudged variant reuses the waiting variant's event ids, so analytics cannot tell these
     * two screens apart.
     */
    private inner class NudgedTitleAction(private val reportId: Long) : () -> Unit {
        override fun invoke() {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_close_report_waiting_clicked, getString(R.string.analytics_property_report_id) to reportId)
        }
    }

    private inner class NudgedSubtitleAction(private val reportId: Long) : () -> Unit {
        override fun invoke() {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_close_report_waiting_close_clicked, getString(R.string.analytics_property_report_id) to reportId)
        }
    }
}
