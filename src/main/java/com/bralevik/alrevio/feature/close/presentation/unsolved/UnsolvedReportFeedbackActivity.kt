/*
 * Hosts the feedback questionnaire for an unsolved report, building its navigation graph at
 * runtime from the questions in ConfigRepository. onCreate reads the report id and authority
 * details from the intent, hands them to UnsolvedReportFeedbackViewModel, and observes its
 * UiState. handleUiState switches between the completion screen, a dialog and a retry snackbar,
 * keeping at most one dialog and one snackbar in fields so the next state can dismiss them. The
 * graph runs from an intro fragment, through one fragment per supported question, to a completion
 * fragment.
 */
package com.bralevik.alrevio.feature.close.presentation.unsolved

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.x
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.Analytics
import com.bralevik.alrevio.core.presentation.base.BaseActivity
import com.bralevik.alrevio.core.presentation.base.ReportFeedbackView
import com.bralevik.alrevio.feature.close.model.UnsolvedFeedbackNavigation
import com.bralevik.alrevio.feature.close.viewmodel.BaseReportFeedbackViewModel
import com.bralevik.alrevio.feature.close.viewmodel.UnsolvedReportFeedbackViewModel
import com.bralevik.alrevio.feature.close.viewmodel.ViewModelFactory
import com.bralevik.alrevio.framework.ObserverAdapter
import com.bralevik.alrevio.framework.viewmodel.ViewModelProviderFactory
import com.bralevik.alrevio.navigation.options.NavOptionsFactory
import com.bralevik.alrevio.util.ActivityUtils
import com.bralevik.alrevio.util.ErrorDialogHelper
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.AppConfig
import com.alrevio.lib.domain.repository.ConfigRepository
import dagger.android.AndroidInjection
import javax.inject.Inject

class UnsolvedReportFeedbackActivity : BaseActivity(), ReportFeedbackView {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var configRepository: ConfigRepository

    private var snackbar: Snackbar? = null

    private var dialog: Dialog? = null

    /**
     * Equals COMPLETION_DESTINATION_ID (101), so navigating to it in the Idle branch opens the
     * completion fragment; the two values must stay equal.
     */
    private val requestCode = 101

    /**
     * Built lazily on first access, which comes after AndroidInjection.inject in onCreate, so
     * viewModelFactory is already set.
     */
    private val viewModel: UnsolvedReportFeedbackViewModel by viewModels { ViewModelProviderFactory(viewModelFactory, this) }

    /**
     * Stays empty unless onCreate finds a valid id, so events tracked before then carry no
     * parameters.
     */
    override var analyticsParams: Array<Pair<String, Any>> = arrayOf()

    override fun getRequestCode() = requestCode

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model saves its own state before the framework writes the bundle.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate and before anything uses viewModelFactory or
        // configRepository.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        val passedInBundle = intent.extras
        // newIntent stores the id as a string, and toLongOrNull turns a missing or non-numeric
        // value such as "12a" into null.
        val id = passedInBundle?.getString(ID_KEY)?.toLongOrNull()

        if (id == null) {
            // finish() does not return from onCreate, so setupNavGraph below still runs.
            finish()
        } else {
            analyticsParams = arrayOf(
                getString(R.string.report_id_param) to id,
                getString(R.string.report_type_param) to getString(R.string.unsolved_report_type_param)
            )

            viewModel.uiState.observe(this, ObserverAdapter<BaseReportFeedbackViewModel.UiState> {
                handleUiState(it)
            })

            // A missing authority name falls back to the placeholder string; a missing authority
            // id comes back as 0 from Bundle.getInt.
            viewModel.init(
                id,
                intent.extras?.getString(AUTHORITY_NAME_KEY) ?: getString(R.string.report_authority_placeholder),
                intent.extras?.getString(AUTHORITY_LOGO_KEY),
                intent.extras?.getInt(AUTHORITY_ID),
                intent.extras?.getString(REPORT_DATE_KEY)
            )
        }

        setupNavGraph()
    }

    private fun handleUiState(uiState: BaseReportFeedbackViewModel.UiState) {
        when (uiState) {
            BaseReportFeedbackViewModel.UiState.Idle -> {
                // Idle leads to the completion screen: the event is tracked, the keyboard and any
                // open dialog or snackbar are dismissed, and then navigation follows.
                Analytics.track(R.string.report_feedback_complete_event, *analyticsParams)

                ActivityUtils.hideKeyboard(this)
                dialog?.dismiss()
                snackbar?.dismiss()

                navController().navigate(
                    requestCode,
                    null,
                    NavOptionsFactory.create()
                )
            }
            BaseReportFeedbackViewModel.UiState.Submitted -> {
                dialog?.dismiss()
                snackbar?.dismiss()
                ActivityUtils.hideKeyboard(this)

                // The new dialog is kept in dialog so a later state can dismiss it; its callback
                // goes back through onBackPressed.
                dialog = ErrorDialogHelper.showDialog(this) { onBackPressed() }
            }
            is BaseReportFeedbackViewModel.UiState.Error -> {
                dialog?.dismiss()

                if (uiState.throwable is SessionExpiredException) {
                    // The retry lambda passed here calls submit again.
                    handleSessionExpired {
                        viewModel.submit()
                    }
                } else {
                    // LENGTH_INDEFINITE keeps the message visible until the retry action is used
                    // or a later Idle or Submitted state dismisses it through the snackbar field.
                    val errorSnackbar = Snackbar.make(
                        binding.rootLayout,
                        R.string.submit_error_message,
                        Snackbar.LENGTH_INDEFINITE
                    )

                    errorSnackbar.setAction(R.string.submit_error_retry_button_label) {
                        viewModel.submit()
                    }

                    errorSnackbar.show()

                    snackbar = errorSnackbar
                }
            }
        }
    }

    private fun setupNavGraph() {
        val questions = configRepository.getQuestions()
        // One step per question, so three questions give a maximum of 3.
        binding.progressBar.max = questions.size
        binding.progressBar.reset()

        val navController = navController()
        // Graph id 0; the intro fragment (100) is the start destination.
        val navGraph = navController().createGraph(0, START_DESTINATION_ID) {
            fragment<UnsolvedFeedbackIntroFragment>(START_DESTINATION_ID) {
                argument("nextDestination") {
                    type = x.b
                }
            }

            questions.forEachIndexed { index, question ->
                // Fills the authority name and report reference into the question and option texts
                (question.options.map { it.description } + question.description).forEach {
                    it.format(viewModel.getAuthorityName(), viewModel.getReference() ?: "")
                }

                // The route is derived from questionId, and the previous question's
                // nextDestination uses the same value.
                val questionRoute = UnsolvedFeedbackNavigation.getQuestionRoute(question.questionId)

                val arguments: FragmentNavigatorDestinationBuilder.() -> Unit = {
                    argument("nextDestination") {
                        type = x.k
                        nullable = true
                        // Each question points to the next question's route, and the last points
                        // to null; for questions A, B, C the values are route(B), route(C), null.
                        defaultValue = (if (index == questions.size - 1) {
                            null
                        } else {
                            UnsolvedFeedbackNavigation.getQuestionRoute(questions[index + 1].questionId)
                        })?.toString()
                    }

                    argument("question") {
                        type = x.o(AppConfig.Feedback.Content.Question::class.java)
                        defaultValue = question
                    }

                    argument("progress") {
                        type = x.b
                        // The progress value is 1-based, so the first of three questions shows 1
                        // of 3.
                        defaultValue = index + 1
                    }
                }

                // A question of any other type gets no destination.
                when (question.type) {
                    "MULTI_SELECT" -> fragment<MultiSelectQuestionFragment>(questionRoute, arguments)
                    "SINGLE_SELECT" -> fragment<SingleSelectQuestionFragment>(questionRoute, arguments)
                }
            }

            // Uses id 101, the value requestCode also holds.
            fragment<UnsolvedFeedbackCompletionFragment>(
                COMPLETION_DESTINATION_ID
            )
        }

        navController.setGraph(
            navGraph, bundleOf(
                "nextDestination" to if (questions.isNotEmpty()) {
                    UnsolvedFeedbackNavigation.getQuestionRoute(questions[0].questionId)
                } else {
                    COMPLETION_DESTINATION_ID
                }
            )
        )
    }

    override fun onBackPressed() {
        val currentDestination = navController().currentDestination

        // The close event is tracked only when leaving from the intro screen; back presses on
        // question screens are not tracked.
        if (currentDestination?.id == START_DESTINATION_ID) {
            Analytics.track(R.string.report_feedback_close_event, *analyticsParams)
        }
        super.onBackPressed()
    }

    companion object {
        private const val ID_KEY = "id"
        private const val AUTHORITY_NAME_KEY = "authorityName"
        private const val AUTHORITY_LOGO_KEY = "authorityLogo"
        private const val AUTHORITY_ID = "authorityId"
        private const val REPORT_DATE_KEY = "reportDate"

        private const val START_DESTINATION_ID = 100
        private const val COMPLETION_DESTINATION_ID = 101

        /**
         * Uses the same keys that onCreate reads; the id is put as a string so onCreate can parse
         * it with toLongOrNull.
         */
        fun newIntent(pContext: Context, pId: Long, pAuthorityName: String, pAuthorityLogoUrl: String?, pAuthorityId: Int, pReportDate: String): Intent = Intent(
            pContext,
            UnsolvedReportFeedbackActivity::class.java
        ).putExtra(ID_KEY, pId.toString()).putExtra(AUTHORITY_NAME_KEY, pAuthorityName).putExtra(AUTHORITY_LOGO_KEY, pAuthorityLogoUrl).putExtra(AUTHORITY_ID, pAuthorityId).putExtra(REPORT_DATE_KEY, pReportDate)
    }
}
