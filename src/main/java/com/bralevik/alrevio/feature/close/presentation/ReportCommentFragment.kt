/*
 * Final comment step of the feedback flow. It adds a comment field capped at 500 characters and
 * stores each edit in the activity-scoped ReportFeedbackViewModel. The action button submits the
 * report instead of navigating. The title depends on the view model's overall rating, and the skip
 * menu is hidden on this step. onActivityCreated puts the stored comment back into the field.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.CommentInputBinding
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModel
import com.bralevik.alrevio.util.show
import com.jakewharton.rxbinding2.widget.textChanges
import dagger.android.support.AndroidSupportInjection
import org.jetbrains.anko.textResource

internal class ReportCommentFragment : BaseReportFragment() {

    private val viewModel by activityViewModels<ReportFeedbackViewModel>()

    private lateinit var binding: CommentInputBinding

    /**
     * The base navigateNext calls this, so the action button submits through submitReport rather
     * than the nav controller.
     */
    override fun navigateForward() = viewModel.submitReport()

    override fun inflateContent(inflater: LayoutInflater) {
        binding = CommentInputBinding.inflate(inflater, baseBinding.contentLayout, true)
        // skipInitialValue stops the current text from being emitted on subscribe. The later
        // setText in onActivityCreated does emit, which writes the same comment back.
        binding.editComments.inputField.textChanges().skipInitialValue().subscribe { viewModel.setComments(it.toString()) }
        binding.editComments.inputField.apply {
            hint = getString(R.string.text_1203e2)
            filters = arrayOf(InputFilter.LengthFilter(500))
        }

        baseBinding.imageView.show()
        baseBinding.imageView.setImageResource(R.drawable.img_0801d3)

        baseBinding.titleText.show()
        // Only ratings 3 to 5 get the fixed title. Null or any other value, for example 2, gets
        // the title formatted with authorityName.
        baseBinding.titleText.text =
            if (viewModel.overallRating?.let { it in 3..5 } == true) getString(R.string.text_1203eb)
            else getString(R.string.text_1203ec, viewModel.authorityName)

        baseBinding.subtitleText.show()
        baseBinding.subtitleText.textResource = R.string.text_1203ea

        baseBinding.actionButton.textResource = R.string.text_120111

        setOptionsMenuVisible(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so binding is already initialized here.
        binding.editComments.inputField.setText(viewModel.comments)
    }

    override fun onAttach(context: Context) {
        // Dagger members are injected before super.onAttach runs.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun clearViewCache() {
        viewCache3.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    val viewCache3 = mutableMapOf<Int, android.view.View>()
}
