/*
 * Shows one feedback question as a column of checkboxes and keeps the chosen option ids in an
 * activity-scoped view model, keyed by question id. Each checkbox change goes through
 * onOptionChecked, then onOptionToggled, which stores the new set with saveSelections. Checking an
 * exclusive option unchecks every other box, and checking a regular option unchecks any exclusive
 * ones. Options that ask for input reveal a text field whose edits stream into the view model.
 * onActivityCreated puts the stored choices back onto the boxes, and moving on or skipping logs an
 * analytics event carrying the question id.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.CheckBoxBinding
import com.bralevik.alrevio.binding.IncludedHeaderBinding
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModel
import com.bralevik.alrevio.util.KeyboardUtils
import com.bralevik.alrevio.util.gone
import com.bralevik.alrevio.util.visible
import com.jakewharton.rxbinding2.widget.textChanges
import com.alrevio.lib.domain.model.AppConfig.Feedback
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.inputMethodManager

class ReportFeedbackMultiSelectFragment : BaseReportFragment() {

    /**
     * Assigned in inflateContent; reading it before then throws.
     */
    private lateinit var binding: IncludedHeaderBinding

    private var inputDisposable: Disposable? = null

    /**
     * Scoped to the activity, so selections and typed input outlive this fragment and are shared
     * with other fragments of the same activity.
     */
    private val viewModelLazy: ReportFeedbackViewModel by activityViewModels()

    private val optionsLazy: List<Feedback.Content.Question.Option> by lazy {

        currentQuestion
            .options
    }

    private val questionLazy: Feedback.Content.Question by lazy {

        // Needs a "question" argument; the cast throws if it is missing or of another type.
        requireArguments()
            .get("question") as Feedback.Content.Question
    }

    /**
     * Ids of the options flagged exclusive, worked out once and used to enforce the exclusive rule
     * in onOptionToggled.
     */
    private val exclusiveOptionIdsLazy: List<Int> by lazy {

        currentQuestion
            .options
            .filter { option -> option.isExclusive }
            .map { option -> option.optionId }
    }

    private val viewModel: ReportFeedbackViewModel
        get() = viewModelLazy

    private val options: List<Feedback.Content.Question.Option>
        get() = optionsLazy

    private val exclusiveOptionIds: List<Int>
        get() = exclusiveOptionIdsLazy

    private val currentQuestion: Feedback.Content.Question
        get() = questionLazy

    private val questionIdLazy: Int by lazy { currentQuestion.questionId }

    private val questionId: Int
        get() = questionIdLazy

    /**
     * Read from the view model on every access, so it always reflects the latest saveSelections
     * call.
     */
    private val selectedIds: Set<Int>
        get() = viewModel
            .multipleSelectionFor(currentQuestion.questionId)
            .selections


    override fun inflateContent(inflater: LayoutInflater) {

        binding = IncludedHeaderBinding.inflate(inflater, baseBinding.contentLayout).apply {

            baseBinding.titleText.visible()

            baseBinding.titleText.text = currentQuestion.description.localise()

            baseBinding.subtitleText.visible()

            baseBinding.subtitleText.text = getString(R.string.feedback_close_multiple_select_description)

            renderOptions(
                container = layout,
                list = options,
                onChecked = ::onOptionChecked
            )

            // Enables the action button only if some checkbox in the layout is already checked.
            baseBinding.actionButton.run { isEnabled = this@apply.layout.children.any { (it as? CheckBox)?.isChecked == true } }
            setOptionsMenuVisible(currentQuestion.skippable)

            val iconUrl = currentQuestion.iconUrl

            if (iconUrl.isNullOrBlank()) {

                baseBinding.imageView.gone()
            } else {

                baseBinding.imageView.visible()
                Glide.with(root).load(iconUrl).into(baseBinding.imageView)
            }
        }
    }

    private fun renderOptions(
        container: LinearLayout,
        list: List<Feedback.Content.Question.Option>,
        onChecked: (Feedback.Content.Question.Option, Boolean) -> Unit
    ) {

        // Clears earlier children so a second render does not duplicate the boxes.
        container.removeAllViews()

        list.forEach { option ->

            CheckBoxBinding

                .inflate(
                    LayoutInflater.from(container.context),
                    container,
                    true
                )

                .root

                .apply {

                    text = option.description.localise()
                    // The tag holds the option id, which the loops in onOptionToggled and
                    // applySelections compare against.
                    tag = option.optionId

                    setOnCheckedChangeListener { _, checked ->
                        isChecked = checked
                        onChecked(option, checked)
                    }
                }
        }
    }

    private fun onOptionChecked(option: Feedback.Content.Question.Option, checked: Boolean) {

        onOptionToggled(option.optionId, checked)

        val editText = binding.headerBinding.root

        // Only options that ask for input show or hide the text field.
        if (option.askForInput) {

            if (checked) {

                editText.visible()

                // Drops any earlier subscription so only one listener writes this question's
                // input.
                inputDisposable?.dispose()
                // skipInitialValue stops the field's current text from being written the moment
                // the subscription starts.
                inputDisposable = binding.headerBinding.inputField.textChanges()
                    .skipInitialValue()
                    .subscribe { text ->
                        viewModel.setAdditionalInput(questionId, text.toString())
                    }

                // Posted so the scroll and keyboard run after the newly visible field has been
                // laid out.
                editText.post {

                    baseBinding
                        .scrollView
                        .fullScroll(View.FOCUS_DOWN)

                    editText.context
                        ?.inputMethodManager
                        ?.showSoftInput(binding.headerBinding.inputField, 0)
                }
            } else {

                activity?.let { activity ->
                    KeyboardUtils.hideKeyboard(activity)
                }

                editText.gone()
            }
        }
    }

    private fun onOptionToggled(optionId: Int, checked: Boolean) {

        // When a box is unchecked, the button stays enabled only if another box is still checked;
        // unchecking the last one disables it.
        baseBinding.actionButton.isEnabled =

            if (!checked) {

                binding
                    .layout
                    .children
                    .any { (it as? CheckBox)?.isChecked == true }
            } else true

        // The skip menu shows only while nothing is selected and the question is skippable.
        setOptionsMenuVisible(!baseBinding.actionButton.isEnabled && currentQuestion.skippable)

        if (checked) {

            if (optionId in exclusiveOptionIds) {

                // An exclusive option clears every other choice
                saveSelections(setOf(optionId))

                // Each box unchecked here fires its own listener with false, which removes that id
                // from the stored set. That set is already just {optionId}, so nothing else
                // changes.
                binding
                    .layout
                    .children
                    .forEach { view ->

                        if (view is CheckBox && checked) {

                            if (view.tag != optionId) {
                                view.isChecked = false
                            }
                        }
                    }
            } else {

                // A regular option clears any exclusive choice
                saveSelections(selectedIds + optionId)

                // Example: stored {4} with 4 exclusive; checking 2 saves {4, 2}, then unchecking
                // box 4 fires its listener and leaves {2}.
                binding
                    .layout
                    .children
                    .forEach { view ->

                        if (view is CheckBox && checked) {

                            if (view.tag in exclusiveOptionIds) {
                                view.isChecked = false
                            }
                        }
                    }
            }
        } else {

            // Removing an id that is not in the set leaves the set unchanged.
            saveSelections(selectedIds - optionId)
        }
    }

    private fun applySelections(selections: Set<Int>) {

        binding
            .layout
            .children

            .forEach { view ->

                if (view is CheckBox) {

                    // Setting isChecked fires listeners only for boxes whose state changes, and
                    // those listeners save sets that match the stored one. Re-checking an input
                    // option also opens the field and its subscription.
                    view.isChecked = view.tag in selections
                }
            }

        val additionalInput = viewModel.getAdditionalInput(questionId)
        // Restores the typed text after the boxes. If the subscription is already running, it
        // writes the same value back.
        binding.headerBinding.inputField.setText(additionalInput)
    }

    private fun saveSelections(selections: Set<Int>) {

        viewModel.setMultipleSelections(
            currentQuestion.questionId,
            selections
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Brings the stored choices for this question back onto the freshly built checkboxes.
        applySelections(selectedIds)
    }

    override fun onDestroyView() {
        // Stops the text subscription so it no longer holds the destroyed view's field.
        inputDisposable?.dispose()
        inputDisposable = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun navigateNext() {

        // Sends the event with the navigation arguments plus this question's id.
        CompositeAnalyticsTracker.trackEventById(
            R.string.report_selected_feedback_event,
            *navArgs,
            getString(R.string.bundle_question_id) to questionId
        )

        super.navigateNext()
    }


    override fun onMenuNavigate() {

        // Logs a skip event with the same arguments as navigateNext, then hands off to the base
        // skip handling.
        CompositeAnalyticsTracker.trackEventById(
            R.string.report_feedback_skipped_event,
            *navArgs,
            getString(R.string.bundle_question_id) to questionId
        )

        super.onMenuNavigate()
    }
}
