/*
 * Runs a feedback flow whose navigation graph is built at runtime from configured questions:
 * overall rating, experience rating, one screen per single- or multi-select question, then details
 * and finish. The launch intent must carry a report id that parses as a Long, or the activity
 * finishes. The view model's UI state drives the error snackbar, the dialogs and the final jump to
 * the finish destination. A shared view model is attached to the main one after init and cleared
 * in finish. Each question screen gets its successor's route as a string default argument, so the
 * chain ends at details.
 */
package com.bralevik.alrevio.feature.close.presentation.solved

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder

import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.Analytics
import com.bralevik.alrevio.common.presentation.base.BaseActivity
import com.bralevik.alrevio.common.presentation.base.ReportFeedbackView
import com.bralevik.alrevio.feature.close.model.SolvedFeedbackNavigation
import com.bralevik.alrevio.feature.close.viewmodel.BaseReportFeedbackViewModel
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModelFactory
import com.bralevik.alrevio.feature.close.viewmodel.SharedReportFeedbackViewModel
import com.bralevik.alrevio.feature.close.viewmodel.SolvedReportFeedbackViewModel
import com.bralevik.alrevio.framework.ObserverAdapter
import com.bralevik.alrevio.framework.viewmodel.ViewModelProviderFactory
import com.bralevik.alrevio.ui.navigation.defaultNavOptions
import com.bralevik.alrevio.util.ErrorDialogHelper
import com.bralevik.alrevio.util.hideKeyboard
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.model.AppConfig
import com.alrevio.lib.domain.repository.ConfigRepository

import dagger.android.AndroidInjection
import javax.inject.Inject

class SolvedReportFeedbackActivity : BaseActivity(), ReportFeedbackView {
    @Inject
    lateinit var viewModelFactory: ReportFeedbackViewModelFactory
    @Inject
    lateinit var photosViewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var configRepository: ConfigRepository

    /**
     * Both view models are created lazily on first read, which happens only after injection in
     * onCreate has set the factories.
     */
    private val viewModel: SolvedReportFeedbackViewModel by viewModels {
        ViewModelProviderFactory(viewModelFactory, this)
    }
    private val sharedViewModel: SharedReportFeedbackViewModel by viewModels { photosViewModelFactory }

    private var snackbar: Snackbar? = null
    private var dialog: Dialog? = null

    /**
     * Target of the navigation made when the state becomes Idle.
     */
    override val resultDestination = SolvedFeedbackNavigation.finish
    /**
     * Stays empty when the report id is missing, so analytics events from this screen then carry
     * no parameters.
     */
    override var analyticsParams: Array<Pair<String, Any>> = arrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before anything can read the lazily built view models, which need the
        // injected factories.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // createIntent stores the id as a String, so it is parsed back here: "42" gives 42L, while
        // a missing or non-numeric value gives null.
        val reportId = intent.extras?.getString("id")?.toLongOrNull()
        if (reportId == null) {
            // The overridden finish also clears the shared view model state. setupNavigationGraph
            // below still runs on this path.
            finish()
        } else {
            analyticsParams = arrayOf(
                    getString(R.string.analytics_key_report_id) to reportId,
                    getString(R.string.analytics_key_feedback_location) to getString(R.string.analytics_feedback_location_report)
            )

            viewModel.uiState.observe(this, ObserverAdapter(this::handleViewState))

            val authorityName = intent.extras?.getString("authorityName") ?: getString(R.string.report_authority_placeholder)
            val authorityLogo = intent.extras?.getString("authorityLogo")
            // Bundle.getInt returns 0 for a missing key, so this is null only when there are no
            // extras at all.
            val authorityId = intent.extras?.getInt("authorityId")
            val reportDate = intent.extras?.getString("reportDate")
            viewModel.init(reportId, authorityName, authorityLogo, authorityId,reportDate)
            // Attached after init, so the shared model sees an initialised view model.
            sharedViewModel.attach(viewModel)
        }

        setupNavigationGraph()
    }

    private fun setupNavigationGraph() {
        val questions = configRepository.getQuestions()
        // One step per question plus one for details. With 3 questions max is 4: question screens
        // show progress 1 to 3 and details shows 4.
        binding.progressBar.max = questions.size + 1
        binding.progressBar.reset()
        // Graph id 0 with overall rating as the start destination, registered through the
        // controller's own navigator provider.
        val navGraph = NavGraphBuilder(navController.navigatorProvider, 0, SolvedFeedbackNavigation.overallRating)

        val overallRatingDestination =
               FragmentNavigatorDestinationBuilder(navGraph.provider.getNavigator(FragmentNavigator::class.java), SolvedFeedbackNavigation.overallRating, OverallRatingFragment::class)
        overallRatingDestination.argument("nextDestination") {
            type = NavType.IntType
        }
        navGraph.destination(overallRatingDestination)

        val experienceRatingDestination =
               FragmentNavigatorDestinationBuilder(navGraph.provider.getNavigator(FragmentNavigator::class.java), SolvedFeedbackNavigation.experienceRating, ExperienceRatingFragment::class)
        experienceRatingDestination.argument("nextDestination") {
            type = NavType.IntType
            // With no questions the flow skips straight to details (102). Otherwise it goes to the
            // first question's route, such as 1007 for question id 7.
            defaultValue = if (questions.isEmpty()) SolvedFeedbackNavigation.details else SolvedFeedbackNavigation.getQuestionRoute(questions[0].questionId)
        }
        navGraph.destination(experienceRatingDestination)

        questions.forEachIndexed { index, question ->
            question.options.map { it.description }.plus(question.description)
                    .forEach { it.format(viewModel.authorityName, viewModel.reference.orEmpty()) }

            val questionDestinationId = SolvedFeedbackNavigation.getQuestionRoute(question.questionId)
            // Any question type other than these two strings adds no destination.
            val destinationBuilder = when (question.type) {
                "SINGLE_SELECT" ->
                    FragmentNavigatorDestinationBuilder(navGraph.provider.getNavigator(FragmentNavigator::class.java), questionDestinationId, SingleSelectFragment::class)

                "MULTI_SELECT" ->
                    FragmentNavigatorDestinationBuilder(navGraph.provider.getNavigator(FragmentNavigator::class.java), questionDestinationId, MultiSelectFragment::class)

                else -> null
            }

            if (destinationBuilder != null) {
                destinationBuilder.argument("nextDestination") {
                    type = NavType.StringType
                    // Unlike the earlier Int arguments, this is a String. With question ids [7,
                    // 9], the first gets "1009" and the last gets "102" (details).
                    defaultValue = if (index == questions.size - 1) SolvedFeedbackNavigation.details.toString()
                    else SolvedFeedbackNavigation.getQuestionRoute(questions[index + 1].questionId).toString()
                }
                destinationBuilder.argument("question") {
                    // The whole question object is passed as a Parcelable default, so the fragment
                    // needs no other lookup.
                    type = NavType.ParcelableType(AppConfig.Feedback.Content.Question::class.java)
                    defaultValue = question
                }
                destinationBuilder.argument("progress") {
                    type = NavType.IntType
                    // One-based, so the first question fills one step of the bar.
                    defaultValue = index + 1
                }
                navGraph.destination(destinationBuilder)
            }
        }

        val detailsDestination =
               FragmentNavigatorDestinationBuilder(navGraph.provider.getNavigator(FragmentNavigator::class.java), SolvedFeedbackNavigation.details, DetailsFragment::class)
        detailsDestination.argument("progress") {
            type = NavType.IntType
            // Equal to the bar's max, so the details screen shows the bar full.
            defaultValue = binding.progressBar.max
        }
        navGraph.destination(detailsDestination)

        val finishDestination = FragmentNavigatorDestinationBuilder(navGraph.provider.getNavigator(FragmentNavigator::class.java), SolvedFeedbackNavigation.finish, FinishFragment::class)
        navGraph.destination(finishDestination)
        // The graph is rebuilt and set on every onCreate, including recreation after a
        // configuration change.
        navController.setGraph(navGraph.build())
    }

    /**
     * Maps each view-model state to UI. Every branch first dismisses any open dialog, so only one
     * is visible at a time.
     */
    private fun handleViewState(state: BaseReportFeedbackViewModel.UiState) {
        when (state) {
            is BaseReportFeedbackViewModel.UiState.Error -> {
                dialog?.dismiss()
                if (state.throwable is SessionExpiredException) {
                    // A session-expired error gets its own prompt, which retries the same request
                    // instead of showing the generic snackbar.
                    showSessionExpired { viewModel.retry() }
                } else {
                    // Indefinite duration keeps the retry action on screen until a later state
                    // dismisses it.
                    snackbar = Snackbar.make(binding.container, R.string.generic_message_something_went_wrong, Snackbar.LENGTH_INDEFINITE)
                    snackbar?.setAction(R.string.generic_label_retry) { viewModel.retry() }
                    snackbar?.show()
                }
            }
            BaseReportFeedbackViewModel.UiState.Submitted -> {
                dialog?.dismiss()
                snackbar?.dismiss()
                hideKeyboard()
                // The dialog's callback goes through onBackPressed, so the cancel tracking there
                // applies when on the first screen.
                dialog = ErrorDialogHelper.show(this) { onBackPressed() }
            }
            BaseReportFeedbackViewModel.UiState.Idle -> {
                // Completion is tracked before navigating, with the report id and location
                // parameters built in onCreate.
                Analytics.track(R.string.analytics_event_feedback_completed, *analyticsParams)
                hideKeyboard()
                dialog?.dismiss()
                snackbar?.dismiss()
                navController.navigate(resultDestination, null, defaultNavOptions())
            }
        }
    }

    override fun onBackPressed() {
        // Cancellation is counted only when the user leaves from the start screen, not when going
        // back between steps.
        if (navController.currentDestination?.id == SolvedFeedbackNavigation.overallRating) {
            Analytics.track(R.string.analytics_event_feedback_cancelled, *analyticsParams)
        }
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Asks the view model to persist its state before the framework writes the bundle.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    override fun finish() {
        // Runs on every finish, including the early exit for a missing report id, so shared
        // feedback state never outlives the activity.
        sharedViewModel.clearState()
        super.finish()
    }

    companion object {
        /**
         * Builds the launch intent. The id is sent as a String to match the toLongOrNull parse in
         * onCreate, and the logo may be null.
         */
        fun createIntent(
                context: Context,
                id: Long,
                authorityName: String,
                authorityLogo: String?,
                authorityId: Int,
                reportDate: String
        ): Intent = Intent(context, SolvedReportFeedbackActivity::class.java)
                .putExtra("id", id.toString())
                .putExtra("authorityName", authorityName)
                .putExtra("authorityLogo", authorityLogo)
                .putExtra("authorityId", authorityId)
                .putExtra("reportDate", reportDate)
    }
}
