/*
 * Shows one feedback question as a radio group built from the "question" argument and stores the
 * chosen option id in an activity-scoped view model. Picking an option enables the action button
 * and hides the options menu. If the option has askForInput, it also reveals a header text field,
 * whose edits are sent to the view model through an Rx subscription that is disposed in
 * onDestroyView. onActivityCreated re-checks any saved selection and refills its extra text.
 * navigateForward then follows the chosen option's nextQuestionId, or falls back to the base class
 * route.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.RadioButtonBinding
import com.bralevik.alrevio.binding.RadioGroupBinding
import com.bralevik.alrevio.feature.close.model.ReportFeedbackNavigation
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModel
import com.bralevik.alrevio.navigation.animation.NavigationAnimations
import com.bralevik.alrevio.util.KeyboardUtils
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.jakewharton.rxbinding2.widget.textChanges
import com.alrevio.lib.domain.model.AppConfig
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.inputMethodManager

class ReportFeedbackSingleSelectFragment : BaseReportFragment() {

    /**
     * Activity scope lets selections outlive this fragment, so they are still there when the user
     * returns to this question.
     */
    private val viewModel: ReportFeedbackViewModel by activityViewModels()
    private lateinit var binding: RadioGroupBinding
    private var inputDisposable: Disposable? = null

    private val questionArgument by lazy {
        // Throws if the fragment has no arguments, and the cast fails if "question" holds anything
        // other than a Question.
        requireArguments()["question"] as AppConfig.Feedback.Content.Question
    }

    private val optionsProvider by lazy {
        getQuestion()
            .options
    }

    private val questionIdProvider by lazy {
        getQuestion().questionId
    }

    /**
     * Takes the first stored selection for this question and yields null when nothing is saved,
     * which skips restoring and forward routing.
     */
    private val selectedOptionId: Int?
        get() = viewModel.singleSelectionFor(getQuestion().questionId)
            .selections.firstOrNull()

    override fun inflateContent(inflater: LayoutInflater) {
        binding = RadioGroupBinding.inflate(inflater, baseBinding.contentLayout)
        baseBinding.titleText.show()
        baseBinding.titleText.text = getQuestion().description.localise()

        addOptionButtons(
            binding.radioGroup,
            getOptions(),
            ::onOptionSelected
        )

        // Enabled only if some child radio button is already checked; onOptionSelected turns it on
        // later.
        baseBinding.actionButton.isEnabled = binding.radioGroup.children.any { it is RadioButton && it.isChecked }
        // The options menu is shown only for skippable questions and is hidden again once an
        // option is picked.
        setOptionsMenuVisible(getQuestion().skippable)

        // A null or blank icon URL hides the image; otherwise Glide loads it, tied to the content
        // root view.
        getQuestion().iconUrl.takeUnless { it.isNullOrBlank() }?.let { url ->
            baseBinding.imageView.show()

            binding.root.also {
                Glide.with(it)
                    .load(url)
                    .into(baseBinding.imageView)
            }
        } ?: baseBinding.imageView.hide()
    }

    override fun onAttach(context: Context) {
        // Injection has to happen before super.onAttach so dependencies are ready for the base
        // class.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @SuppressLint("CheckResult")
    private fun onOptionSelected(optionSelection: AppConfig.Feedback.Content.Question.Option) {
        baseBinding.actionButton.isEnabled = true
        setOptionsMenuVisible(false)
        saveSelection(optionSelection.optionId)
        val header = binding.header.root
        if (optionSelection.askForInput) {
            header.show()
            // Disposes the previous subscription so that reselecting an input option does not
            // stack several writers for the same question.
            inputDisposable?.dispose()
            inputDisposable = binding.header.inputField.textChanges()
                .skipInitialValue()
                .subscribe {
                    viewModel.setAdditionalInput(
                            getQuestionId(),
                        it.toString()
                    )
                }
            // Posting waits until the newly shown header is laid out, so the scroll reaches the
            // bottom and the keyboard can attach to the field.
            header.post {
                baseBinding.scrollView.fullScroll(View.FOCUS_DOWN)
                if (header.context != null) {
                    val imm = header.context.inputMethodManager
                    imm?.showSoftInput(binding.header.inputField, 0)
                }
            }
        } else {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
            header.hide()
        }
    }


    private fun restoreSelection(optionId: Int) {
        with(binding) {
            // Buttons carry their optionId as a tag from addOptionButtons. Checking one fires its
            // listener, which runs onOptionSelected and saves the same id again.
            radioGroup
                .children
                .find { it.tag == optionId }
                ?.let { it as? RadioButton }
                ?.also { if (!it.isChecked) it.isChecked = true }

            // The header's text field is refilled with the saved extra input for this question.
            header.inputField.setText(viewModel.getAdditionalInput(getQuestionId()))
        }
    }

    private fun saveSelection(selection: Int?) {
        // A null id is ignored, so nothing is written.
        selection ?: return
        viewModel.setSingleSelection(getQuestion().questionId, selection)
    }

    private fun addOptionButtons(
        group: RadioGroup,
        options: List<AppConfig.Feedback.Content.Question.Option>,
        onSelected: (AppConfig.Feedback.Content.Question.Option) -> Unit
    ) {
        // Clearing first keeps a second inflation from duplicating the buttons.
        group.removeAllViews()
        options.forEach { option ->
            val radioBtn = RadioButtonBinding.inflate(
                LayoutInflater.from(group.context),
                group,
                true
            ).root

            radioBtn.apply {
                text = option.description.localise()
                tag = option.optionId
                // Only checks reach onSelected. Example: moving from option A to B unchecks A
                // (ignored) and checks B, which calls onSelected(B).
                val listener: (CompoundButton, Boolean) -> Unit = { _, isChecked ->
                    radioBtn.isChecked = isChecked
                    if (isChecked) onSelected.invoke(option)
                }
                setOnCheckedChangeListener(listener)
                backgroundResource = R.drawable.img_080065
            }
        }
    }

    private fun getOptions() = optionsProvider
    private fun getQuestion() = questionArgument
    private fun getQuestionId() = questionIdProvider

    override fun navigateNext() {
        CompositeAnalyticsTracker.trackEventById(
            R.string.medicine_cabinet_other_info_set, *navArgs, getString(R.string.text_120091) to getQuestionId()
        )
        super.navigateNext()
    }

    override fun onMenuNavigate() {
        CompositeAnalyticsTracker.trackEventById(
            R.string.medicine_cabinet_other_info_skip_explained, *navArgs, getString(R.string.text_120091) to getQuestionId()
        )
        super.onMenuNavigate()
    }

    /*Navigate to the next question of the selected option, if it has one*/
    override fun navigateForward() {
        // Example: if the selected option has nextQuestionId 7, this navigates to
        // getQuestionRoute(7); with no selection or a null next id, super.navigateForward runs.
        getOptions().find { it.optionId == selectedOptionId }
            ?.nextQuestionId
            ?.let {
                findNavController().navigate(
                    ReportFeedbackNavigation.getQuestionRoute(it),
                    null,
                    NavigationAnimations.defaultAnimations
                )
            } ?: super.navigateForward()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Restores only after the view exists, since restoring touches the binding's radio group
        // and header.
        selectedOptionId?.let(::restoreSelection)
    }

    override fun onDestroyView() {
        inputDisposable?.dispose()
        // Clearing the reference stops a disposed subscription from being disposed again on a
        // later selection.
        inputDisposable = null
        super.onDestroyView()
    }
}
