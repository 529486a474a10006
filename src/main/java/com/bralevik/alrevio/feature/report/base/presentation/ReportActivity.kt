/*
 * Hosts the multi-step report flow: a navigation host moves through location, incidents, details
 * and send steps, driven by the Previous and Next buttons and by back presses. A ReportViewModel
 * holds the draft and pushes view states to render() and one-shot events to navigate(), which show
 * loading, reveal the steps, or finish the screen. An IncidentDetailsViewModel is linked to that
 * same model in onCreate. Back handling first lets the loading dialog, then a visible
 * BackPressHandler fragment, consume the press before popping the navigation stack.
 */
package com.bralevik.alrevio.feature.report.base.presentation

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel.ReportEvent as NavigationEvent
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel.ViewState
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentDetailsViewModel
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentDetailsViewModelFactory
import com.bralevik.alrevio.feature.report.receipt.presentation.ReceiptActivity
import com.bralevik.alrevio.framework.BaseActivity
import com.bralevik.alrevio.service.worker.ReportRatingNotificationWorker
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.di.AssistedViewModelFactory
import com.bralevik.alrevio.framework.ui.sendEmail
import com.bralevik.alrevio.util.DialogHelper
import com.bralevik.alrevio.util.KeyboardUtils
import com.bralevik.alrevio.util.ViewVisibility
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.AndroidInjection
import javax.inject.Inject

class ReportActivity : BaseActivity() {
    /**
     * Builds the ReportViewModel in onCreate; injection must run before that lookup.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var viewModelFactory: IncidentDetailsViewModelFactory

    /**
     * Holds the flag for whether any report was ever sent, read and set on ReportSent.
     */
    @Inject
    lateinit var userRepository: UserPreferences

    private lateinit var model: ReportViewModel
    /**
     * Created on first access through an assisted factory; onCreate links it to the report model
     * after initialise() has run.
     */
    private val incidentViewModel: IncidentDetailsViewModel by viewModels {
        AssistedViewModelFactory(viewModelFactory, this)
    }
    private lateinit var navController: NavController
    /**
     * Resolved lazily because the fragment only exists after setContentView has inflated the
     * layout.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    }

    /**
     * Kept after dismissal, so back handling checks isShowing rather than null.
     */
    private var loadingDialog: Dialog? = null
    private var alertDialog: AlertDialog? = null

    /**
     * Handles one-shot events from the model; every branch except Failed ends the activity.
     */
    private fun navigate(event: NavigationEvent) {
        when (event) {

            is NavigationEvent.EmailReportAndFinish -> {
                sendEmail(event.emailPayload)
                finish()
            }
            NavigationEvent.ConfirmSave -> {
                CompositeAnalyticsTracker.trackEventById(
                    R.string.analytics_send_action,
                    getString(R.string.analytics_param_id) to model.reportIdText(),
                    getString(R.string.analytics_param_issue_type) to model.incidentTypeName()
                )
                // The caller receives the string resource id of the submit message under
                // "snackbarMessage", not the text itself.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("snackbarMessage", R.string.report_submit)
                })
                finish()
            }
            NavigationEvent.ConfirmDiscard -> {
                CompositeAnalyticsTracker.trackEventById(
                    R.string.analytics_discard_action,
                    getString(R.string.analytics_param_id) to model.reportIdText(),
                    getString(R.string.analytics_param_issue_type) to model.incidentTypeName()
                )
                finish()
            }
            // Failure keeps the user in the flow: the step view becomes visible again, the loading
            // dialog closes, and Undo calls setNextAvailable(false) on the model.
            NavigationEvent.Failed -> {
                CompositeAnalyticsTracker.trackEventById(
                    R.string.incident_details_selection_changed,
                    getString(R.string.analytics_param_id) to model.reportIdText(),
                    getString(R.string.analytics_param_issue_type) to model.incidentTypeName()
                )
                val rootView: View = findViewById<LinearLayout>(R.id.rootView)
                val snackBar = Snackbar.make(rootView, R.string.incident_details_message, Snackbar.LENGTH_SHORT)
                snackBar.setAction(R.string.undo) {
                    snackBar.dismiss()
                    model.setNextAvailable(false)
                }
                snackBar.show()
                ViewVisibility.show(rootView)
                dismissLoading()
                rootView.performHapticFeedback(HapticFeedbackConstants.REJECT)
            }
            is NavigationEvent.ReportSent -> {
                CompositeAnalyticsTracker.trackEventById(
                    R.string.analytics_view_receipt,
                    getString(R.string.analytics_param_id) to model.reportIdText(),
                    getString(R.string.analytics_param_issue_type) to model.incidentTypeName()
                )
                findViewById<LinearLayout>(R.id.rootView).performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                // Reached only for the first sent report, so this analytics event fires once per
                // stored flag and then the flag is set.
                if (!userRepository.hasSentAnyReport()) {
                    CompositeAnalyticsTracker.trackEventById(
                        R.string.analytics_receipt_enable_vibrate,
                        getString(R.string.analytics_param_id) to model.reportIdText(),
                        getString(R.string.analytics_param_issue_type) to model.incidentTypeName()
                    )
                    userRepository.setAnyReportSent(true)
                }
                // A rating reminder is scheduled only when the event carries a day count; a
                // missing report id is passed as 0.
                event.rateAfterDays?.let { days ->
                    ReportRatingNotificationWorker.schedule(this, event.reportId ?: 0, model.incidentTypeName(), event.authorityName, days.toLong())
                }
                startActivity(
                    ReceiptActivity.createIntent(
                        this,
                        event.authorityName,
                        event.authorityLogo,
                        event.reportId
                    )
                )
                finish()
            }
            NavigationEvent.Finish -> {
                finish()
            }
        }
    }

    /**
     * Maps each view state to root visibility and the loading dialog.
     */
    private fun render(state: ViewState) {
        when (state) {

            ViewState.Initial -> {
                // GONE removes the steps from layout while the first load runs; Submitting below
                // uses INVISIBLE, which keeps the space taken.
                findViewById<LinearLayout>(R.id.rootView).visibility = View.GONE
                showLoading()
            }
            ViewState.Ready -> {
                // The graph is set only once, since a restored or already-set controller has a
                // current destination.
                if (navController.currentDestination == null) {
                    navController.setGraph(R.xml.report_nav_graph)
                }
                findViewById<LinearLayout>(R.id.rootView).visibility = View.VISIBLE
                dismissLoading()
            }
            ViewState.Submitting -> {
                findViewById<LinearLayout>(R.id.rootView).visibility = View.INVISIBLE
                showLoading()
            }
            is ViewState.Error -> when (state.throwable) {
                is SessionExpiredException -> handleSessionExpired { model.navigationEvents.value?.invoke() }
            }
        }
    }

    /**
     * Kept as a field so the same observer instance stays registered for the activity's lifetime.
     */
    private val nextEnabledObserver = Observer<Boolean> { enabled ->
        findViewById<MaterialButton>(R.id.btnNext).isEnabled = enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        // The model and its draftId are set before super.onCreate, so they already exist when the
        // base class runs.
        model = ViewModelProvider(this, factory)[ReportViewModel::class.java]
        // A missing extra or 0 both give null; newIntent stores 0L, so a fresh report has no draft
        // id, while newIntentForReport(ctx, 42) gives 42.
        model.draftId = intent.extras?.getLong(EXTRA_REPORT_ID, 0L).takeUnless { it == 0L }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        // LiveData delivers only once the activity is started, which is after onCreate has
        // assigned navController below, so render and onNextClicked can use it.
        model.viewState.observe(this, LiveDataObserver(::render))
        model.reportEvents.observe(this, LiveDataObserver(::navigate))
        model.nextEnabled.observe(this, nextEnabledObserver)
        // Receives the saved draft only when one was stored by onSaveInstanceState; otherwise
        // null.
        model.initialise(savedInstanceState?.getParcelable<ReportDraft>(SAVED_STATE_REPORT_DRAFT))
        incidentViewModel.attachReportModel(model)
        setupButtons()
        setupToolbar()
        navController = NavHostFragment.findNavController(navHostFragment)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An unchanged draft is not saved, so a recreated activity initialises the model with
        // null.
        if (model.isDirty()) {
            outState.putParcelable(SAVED_STATE_REPORT_DRAFT, model.reportDraft)
        }
    }

    fun onCloseRequested() {
        finish()
    }

    /**
     * Order matters: the keyboard closes first, then an open loading dialog takes the press, then
     * a visible step fragment, and only then the navigation stack.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)

        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
            return
        }

        val consumed = navHostFragment.childFragmentManager.fragments.firstOrNull {
            it is BackPressHandler && it.isVisible
        }.let { it as? BackPressHandler }?.onBackPressed() ?: false

        if (!consumed) {
            // Any failure, such as no graph being set yet, counts as the start destination, so
            // nothing is popped.
            val isGraphStart = try {
                isGraphStart(navController)
            } catch (t: Throwable) {
                true
            }

            if (!isGraphStart) {
                navController.popBackStack()
            }

            // Tells the model whether a step was actually popped (true) or the press happened at
            // the first step (false).
            model.onBackNavigated(!isGraphStart)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result for request 848 that was not cancelled closes this screen too; any other result
        // goes to the base class.
        if ((requestCode == 848 && resultCode != Activity.RESULT_CANCELED)) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPause() {
        super.onPause()
        // Open alert dialogs are dropped on pause, so alertDialog is null again whenever the
        // activity resumes.
        model.onPause()
        alertDialog?.dismiss()
        alertDialog = null
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close icon acts as a back press while a visible step fragment handles back;
        // otherwise the model decides on closing. onBackPressed returns Unit, so the let result is
        // non-null and requestClose is skipped in that case.
        return if (item.itemId == android.R.id.home) {
            navHostFragment.childFragmentManager.fragments.firstOrNull {
                it is BackPressHandler && it.isVisible
            }?.let { onBackPressed() } ?: model.requestClose()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * False when there is no current destination, so an empty controller is not treated as the
     * start.
     */
    private fun isGraphStart(navController: NavController): Boolean {
        val destination = navController.currentDestination
        return destination != null && navController.graph.startDestination == destination.id
    }

    private fun setupButtons() {
        findViewById<MaterialButton>(R.id.btnPrevious).setOnClickListener { onBackPressed() }
        findViewById<MaterialButton>(R.id.btnNext).setOnClickListener { onNextClicked() }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_close)
            it.title = ""
        }
    }

    /**
     * Sets the graph if needed, then records whether a next step exists before navigating.
     */
    fun onNextClicked() {
        if (navController.currentDestination == null) {
            navController.setGraph(R.xml.report_nav_graph)
        }
        KeyboardUtils.hideKeyboard(this)
        model.setNextAvailable(getCurrentStepId() != null)
        getCurrentStepId()?.let { id ->
            navController.navigate(id)
            // Moving into the send step turns Next into Save; any other move restores the Next
            // text and icon.
            if (id == R.id.action_detailsFragment_to_sendFragment) {
                findViewById<MaterialButton>(R.id.btnNext).apply {
                    text = getString(R.string.report_action_save)
                    icon = ContextCompat.getDrawable(this@ReportActivity, R.drawable.ic_save)
                }
            } else {
                findViewById<MaterialButton>(R.id.btnNext).apply {
                    text = getString(R.string.report_action_next)
                    icon = ContextCompat.getDrawable(this@ReportActivity, R.drawable.ic_next)
                }
            }
        } ?: model.onDetailsResult(false)
    }

    /**
     * Steps back one press at a time until the destination is current or the graph start is
     * reached.
     */
    fun navigateUpTo(@IdRes destination: Int) {
        while (navController.currentDestination?.id != destination) {
            if (isGraphStart(navController)) break
            onBackPressed()
        }
    }

    /**
     * Dismisses the previous dialog before replacing it, so only one loading dialog is tracked.
     */
    private fun replaceLoadingDialog(dialog: Dialog?) {
        loadingDialog?.dismiss()
        loadingDialog = dialog
    }

    fun showLoading() {
        replaceLoadingDialog(
            DialogHelper.showCancelableDialog(this) { onBackPressed() }
        )
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun topBarHeight(): Int? = supportActionBar?.height

    fun setBottomBarVisible(show: Boolean) {
        findViewById<FrameLayout>(R.id.layoutBottomBar).run {
            if (show) ViewVisibility.show(this) else ViewVisibility.hide(this)
        }
    }

    /** Returns the navigation action that leads from the current destination to the next step, if any. */
    @IdRes
    fun getCurrentStepId(): Int? =
        when (navController.currentDestination?.id) {
            // Steps chain location, incidents, details, send; any other destination, including
            // send, yields null.
            R.id.locationFragment -> R.id.action_locationFragment_to_incidentsFragment
            R.id.incidentsFragment -> R.id.action_incidentsFragment_to_detailsFragment
            R.id.detailsFragment -> R.id.action_detailsFragment_to_sendFragment
            else -> null
        }

    /**
     * When this activity is the task root, HomeActivity is started after finishing, so leaving the
     * report flow lands on the home screen.
     */
    override fun finish() {
        super.finish()
        if (isTaskRoot) {
            startActivity(HomeActivity.createIntent(this))
        }
    }

    companion object {
        /**
         * Read in onCreate, where 0 means a new report.
         */
        private const val EXTRA_REPORT_ID = "report id"
        private const val SAVED_STATE_REPORT_DRAFT = "saved state report draft"

        fun newIntent(context: Context): Intent = Intent(context, ReportActivity::class.java).putExtra(EXTRA_REPORT_ID, 0L)

        fun newIntentForReport(context: Context, reportId: Long): Intent =
            Intent(context, ReportActivity::class.java).putExtra(EXTRA_REPORT_ID, reportId)
    }
}
