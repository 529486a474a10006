/*
 * Runs a multi-step feedback flow for a closed report. onCreate reads the report details from
 * intent extras, passes them to ReportFeedbackViewModel and builds a navigation graph at runtime
 * from the configured questions: an opening rating screen (100), an optional second rating (101),
 * one screen per question, a comment screen (102) and a result screen (103). View states from the
 * view model drive the move to 103, the submitted dialog or a retry snackbar. Other classes use
 * the public methods to move the shared progress bar or finish with success.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.FragmentProgressBinding
import com.bralevik.alrevio.feature.close.model.ReportFeedbackNavigation
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackPhotoHandler
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModel
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModel.ViewState
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModelFactory
import com.bralevik.alrevio.framework.BaseActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.di.AssistedViewModelFactory
import com.bralevik.alrevio.navigation.animation.NavigationAnimations
import com.bralevik.alrevio.util.DialogHelper
import com.bralevik.alrevio.util.KeyboardUtils
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.AppConfig
import com.alrevio.lib.domain.repository.AppConfigProvider
import dagger.android.AndroidInjection
import javax.inject.Inject

class ReportFeedbackActivity : BaseActivity() {

    companion object {
        /**
         * The id is stored as a string because onCreate reads it with getString and toLongOrNull,
         * and a missing or non-numeric id makes the activity finish. A stars value outside 1..5 is
         * ignored there.
         */
        fun createIntent(
            context: Context,
            id: Long,
            authorityName: String,
            authorityLogo: String?,
            authorityId: Int,
            reportDate: String,
            reportPhoto: String?,
            isIssueSolved: Boolean,
            showReportClosed: Boolean,
            stars: Int?
        ): Intent = Intent(context, ReportFeedbackActivity::class.java)
            .putExtra("id", id.toString())
            .putExtra("authorityName", authorityName)
            .putExtra("authorityLogo", authorityLogo)
            .putExtra("authorityId", authorityId)
            .putExtra("reportDate", reportDate)
            .putExtra("reportPhoto", reportPhoto)
            .putExtra("isIssueSolved", isIssueSolved)
            .putExtra("showReportClosed", showReportClosed)
            .putExtra("stars", stars)
    }

    /**
     * The reportViewModel delegate reads this lazily, so injection must happen before its first
     * access, which the first step of onCreate does.
     */
    lateinit var viewModelFactory: ReportFeedbackViewModelFactory
    @Inject set

    lateinit var photosViewModelFactory: ViewModelProvider.Factory
    @Inject set

    @Inject
    lateinit var configRepository: AppConfigProvider

    private lateinit var binding: FragmentProgressBinding

    private val toolbar: Toolbar get() = binding.toolbar

    private val navHostFragment: NavHostFragment
        by lazy { supportFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment }

    private val navController by lazy { navHostFragment.findNavController() }

    private val reportViewModel: ReportFeedbackViewModel
            by viewModels { AssistedViewModelFactory(viewModelFactory, this) }

    /**
     * Holds analytics parameters, the report id and the feedback report type, attached to every
     * tracked event. It stays empty when the id extra is invalid.
     */
    var feedbackArgs: Array<Pair<String, Any>> = arrayOf()
        private set

    private val photosViewModel: ReportFeedbackPhotoHandler
            by viewModels { photosViewModelFactory }

    /**
     * This is the id of the ReportFeedbackFragment destination. Pressing back while on it finishes
     * with RESULT_OK instead of popping the stack.
     */
    private val closeRoute = 103

    private var dialog: Dialog? = null
    private var snackbar: Snackbar? = null

    /**
     * Defaults to true when the extra is absent. It chooses the question set and decides whether
     * destination 101 is reached.
     */
    private val isIssueSolved: Boolean
            by lazy { intent?.getBooleanExtra("isIssueSolved", true) ?: true }

    /**
     * Injection comes before super.onCreate so the injected fields exist before anything restored
     * by super can reach them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = FragmentProgressBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupToolbar()
        val id = intent.extras?.getString("id")?.toLongOrNull()
        // finish() does not return early, so the question loading and graph setup after this if
        // still run.
        if (id == null) {
            finish()
        } else {
            val closeEventLabel = getString(R.string.ga_label_reportId)
            feedbackArgs = arrayOf(
                closeEventLabel to id,
                getString(R.string.ga_label_reportType) to getString(R.string.ga_value_reportType_feedback)
            )
            // Every state is routed to handleState, which turns loading, submitted and error into
            // navigation, a dialog or a snackbar.
            reportViewModel.viewState.observe(this, LiveDataObserver { handleState(it) })
            val authorityName = intent.extras?.getString("authorityName") ?: getString(R.string.report_authority_placeholder)
            val authorityLogo = intent.extras?.getString("authorityLogo")
            // getInt yields 0 when extras exist but the key is missing. The value is null only
            // when there are no extras at all.
            val authorityId = intent.extras?.getInt("authorityId")
            val reportDate = intent.extras?.getString("reportDate")
            val reportPhoto = intent.extras?.getString("reportPhoto")
            reportViewModel.loadReport(id, authorityName, authorityLogo, authorityId, reportDate, reportPhoto, isIssueSolved)
            // Gives the photo handler a reference to the report view model.
            photosViewModel.reportFeedbackViewModel = reportViewModel
            // Example: stars 4 sets the overall rating to 4, while 0 (absent) or 7 is dropped. The
            // extra is then removed so that a recreated activity, which gets the same intent, does
            // not apply it again.
            intent?.let { extra ->
                extra.getIntExtra("stars", 0)
                    .takeIf { (1..5).contains(it) }
                    ?.also { reportViewModel.setOverallRating(it) }
            }
            intent?.removeExtra("stars")
        }

        // The question set depends on whether the issue was solved; close if none is configured.
        val questions = if (isIssueSolved) {
            // This call can return null. When it does, the activity finishes below.
            configRepository.getSolvedFeedbackQuestions()
        } else {
            configRepository.getUnsolvedFeedbackQuestions()
        }
        if (questions != null) {
            // Work on copies of the questions, as the string formatting modifies them
            setupNavGraph(questions.map { it.deepCopy() })
        } else {
            finish()
        }
        // The extra is removed right after showing, so the snackbar appears only on the first
        // creation and not after recreation.
        if (intent != null && intent?.getBooleanExtra("showReportClosed", false) == true) {
            val snackBar = Snackbar.make(binding.root, R.string.close_report_closed, Snackbar.LENGTH_SHORT)
            snackBar.show()
        }
        intent?.removeExtra("showReportClosed")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The current feedback is saved whenever the activity state is saved.
        reportViewModel.saveFeedback()
        super.onSaveInstanceState(outState)
    }

    override fun finish() {
        // The feedback photo directory is cleared on every finish, including the early finishes in
        // onCreate.
        photosViewModel.clearFeedbackDirectory()
        super.finish()
    }

    override fun onBackPressed() {
        // Leaving the first rating screen with back is tracked as skipping feedback.
        if(navController.currentDestination?.id == 100)
            CompositeAnalyticsTracker.trackEventById(R.string.ga_skip_user_feedback_click, *feedbackArgs)
        if (navController.currentDestination?.id == closeRoute)
            finishWithSuccess()
        else
            super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    fun getToolbarView(): Toolbar = toolbar

    private fun setupNavGraph(questions: List<AppConfig.Feedback.Content.Question>) {
        // Include ratings and comments
        binding.progressBar.max = questions.size + 1
        binding.progressBar.hide()

        navController.graph = navController.createGraph(startDestination = 100) {
            // The first destination leads to the rating screen only when the issue was solved
            fragment<ReportFeedbackRatingFragment>(100) {
                argument("nextDestination") {
                    type = NavType.IntType
                    // Solved leads to 101. Unsolved with questions leads to the first question's
                    // route. Unsolved with no questions leads straight to the comment screen, 102.
                    defaultValue = 101.takeIf { isIssueSolved } ?: if (questions.isEmpty()) {
                        102
                    } else {
                        ReportFeedbackNavigation.getQuestionRoute(questions[0].questionId)
                    }
                }
            }
            fragment<ReportRatingFragment>(101) {
                argument("nextDestination") {
                    type = NavType.IntType
                    defaultValue = if (questions.isEmpty()) {
                        102
                    } else {
                        ReportFeedbackNavigation.getQuestionRoute(questions[0].questionId)
                    }
                }
            }

            questions.forEachIndexed { index, question ->
                // Replace tokens in question headings and answer texts with application-specific information
                (question.options.map { it.description } + question.description).forEach {
                    it.format(reportViewModel.authorityName, reportViewModel.subject ?: "")
                }
                val route = ReportFeedbackNavigation.getQuestionRoute(question.questionId)
                val questionArguments: FragmentNavigatorDestinationBuilder.() -> Unit = {
                    argument("nextDestination") {
                        type = NavType.IntType
                        // The last question leads to the comment screen. Each earlier question
                        // leads to the route of the next question.
                        defaultValue = if (index == questions.size - 1) {
                            102
                        } else {
                            ReportFeedbackNavigation.getQuestionRoute(questions[index + 1].questionId)
                        }
                    }
                    argument("question") {
                        type = NavType.ParcelableType(AppConfig.Feedback.Content.Question::class.java)
                        // The formatted question is passed to its fragment as a Parcelable default
                        // argument.
                        defaultValue = question
                    }
                    argument("progress") {
                        type = NavType.IntType
                        defaultValue = index + 1
                    }
                }
                // Only these two question types produce a destination.
                when (question.type) {
                    "MULTI_SELECT" -> fragment<ReportFeedbackMultiSelectFragment>(route, questionArguments)
                    "SINGLE_SELECT" -> fragment<ReportFeedbackSingleSelectFragment>(route, questionArguments)
                }
            }

            fragment<ReportCommentFragment>(102) {
                argument("progress") {
                    type = NavType.IntType
                    // Uses the full max so the bar is complete on the comment screen.
                    defaultValue = binding.progressBar.max
                }
            }
            fragment<ReportFeedbackFragment>(103)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            title = null
        }
    }

    /**
     * Loading tracks the submission and moves to the result screen. Submitted replaces any dialog
     * with a confirmation. Error offers a retry of submitReport, either through the
     * session-expired handling or through a snackbar that stays until dismissed.
     */
    private fun handleState(state: ReportFeedbackViewModel.ViewState) {
        when (state) {
            ViewState.Loading -> {
                CompositeAnalyticsTracker.trackEventById(R.string.ga_report_submitted_select, *feedbackArgs)
                KeyboardUtils.hideKeyboard(this)
                dialog?.dismiss()
                snackbar?.dismiss()
                // Navigates to 103 (closeRoute), so back presses there end the activity with
                // success.
                navController.navigate(103, null, NavigationAnimations.defaultAnimations)
            }
            ViewState.Submitted -> {
                dialog?.dismiss()
                snackbar?.dismiss()
                KeyboardUtils.hideKeyboard(this)
                // Closing the dialog calls onBackPressed. On destination 103 that goes through
                // finishWithSuccess.
                dialog = DialogHelper.showSubmittedDialog(this) { this.onBackPressed() }
            }
            is ViewState.Error -> {
                dialog?.dismiss()
                // Any open dialog is dismissed first. A session-expired error retries the
                // submission through handleSessionExpired, and any other error shows the retry
                // snackbar.
                when (state.throwable) {
                    is SessionExpiredException -> { handleSessionExpired { reportViewModel.submitReport() } }
                    else -> Snackbar.make(binding.contentLayout, R.string.dialog_import_tried_defaulttext, Snackbar.LENGTH_INDEFINITE)
                        .apply {
                            setAction(
                                R.string.generic_ok
                            ) { reportViewModel.submitReport() }
                            show()
                            // The snackbar is kept so the next Loading or Submitted state can
                            // dismiss it.
                            snackbar = this
                        }
                }
            }
        }
    }

    /**
     * finish also clears the photo directory through the override above.
     */
    fun finishWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    fun updateProgress(progress: Int) {
        binding.progressBar.apply {
            // A max of 1 means there are no questions, so the bar stays hidden.
            if (max == 1) {
                hide()
            } else {
                show()
                setProgressCompat(progress, true)
            }
        }
    }

    /**
     * Hides the bar and sets its progress back to zero.
     */
    fun resetProgress() {
        binding.progressBar.apply {
            hide()
            setProgressCompat(0, true)
        }
    }
}
