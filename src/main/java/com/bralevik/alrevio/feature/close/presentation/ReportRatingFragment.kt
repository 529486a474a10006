/*
 * Rating step of the feedback flow. It picks a title and image from the ARG_OVERALL_RATING
 * argument, then adds communication, quality and speed rating rows that store selections in the
 * activity-scoped ReportFeedbackViewModel. Each selection re-checks isExperienceRatingValid to
 * enable the action button and hides the skip menu. The rows are tagged so that onActivityCreated
 * can find them again and call callOnClick on the child that matches a stored rating. The action
 * button and the skip item each log their own analytics event with navArgs before they navigate.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.TwoLabelRowBinding
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModel
import com.bralevik.alrevio.framework.ui.setupRatingBar
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import org.jetbrains.anko.textResource

internal class ReportRatingFragment : BaseReportFragment() {

    private val viewModel by activityViewModels<ReportFeedbackViewModel>()

    override fun inflateContent(inflater: LayoutInflater) {
        baseBinding.imageView.show()
        baseBinding.titleText.show()

        // A missing argument reads as 0 and goes to the else branch, like 5 or more. For example,
        // 2 picks the first branch and 4 the second.
        val overallRating = requireArguments().getInt("ARG_OVERALL_RATING")
        when (overallRating) {
            in 1..2 -> {
                baseBinding.titleText.textResource = R.string.text_1203e6
                baseBinding.imageView.setImageResource(R.drawable.img_0801e4)
            }
            in 3..4 -> {
                baseBinding.titleText.textResource = R.string.text_1203e8
                baseBinding.imageView.setImageResource(R.drawable.img_0801e6)
            }
            else -> {
                baseBinding.titleText.textResource = R.string.text_1203e7
                baseBinding.imageView.setImageResource(R.drawable.img_0801e5)
            }
        }

        // Each row is attached to contentLayout in order, so the order on screen is communication,
        // quality, speed.
        val communication = TwoLabelRowBinding.inflate(inflater, baseBinding.contentLayout, true)
        communication.firstLabel.text = getString(R.string.text_1203e3, viewModel.authorityName)
        communication.secondLabel.hide()
        // onActivityCreated looks the rows up by these tag strings, so both places must use the
        // same values.
        communication.rowLayout.tag = "TAG_COMMUNICATION"
        communication.rowLayout.setupRatingBar { value: Int ->
            viewModel.setCommunicationRating(value)
            baseBinding.actionButton.isEnabled = viewModel.isExperienceRatingValid()
            // After any rating, the skip item stays hidden until setOptionsMenuVisible(true) is
            // called.
            setOptionsMenuVisible(false)
        }

        val quality = TwoLabelRowBinding.inflate(inflater, baseBinding.contentLayout, true)
        quality.firstLabel.textResource = R.string.text_1203e4
        quality.secondLabel.hide()
        quality.rowLayout.tag = "TAG_QUALITY"
        quality.rowLayout.setupRatingBar { value: Int ->
            viewModel.setQualityRating(value)
            baseBinding.actionButton.isEnabled = viewModel.isExperienceRatingValid()
            setOptionsMenuVisible(false)
        }

        val speed = TwoLabelRowBinding.inflate(inflater, baseBinding.contentLayout, true)
        speed.firstLabel.textResource = R.string.text_1203e9
        speed.secondLabel.hide()
        speed.rowLayout.tag = "TAG_SPEED"
        speed.rowLayout.setupRatingBar { value: Int ->
            viewModel.setSpeedRating(value)
            baseBinding.actionButton.isEnabled = viewModel.isExperienceRatingValid()
            setOptionsMenuVisible(false)
        }

        // The button starts disabled and is enabled only when a rating callback finds
        // isExperienceRatingValid true.
        baseBinding.actionButton.isEnabled = false
    }

    override fun navigateNext() {
        // The event is tracked before the base class navigates.
        CompositeAnalyticsTracker.trackEventById(R.string.text_1200d5, *navArgs)
        super.navigateNext()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.communicationRating?.let {
            // Ratings are 1-based and child indexes 0-based, so a stored rating of 3 clicks child
            // index 2 of the tagged row.
            baseBinding.contentLayout.findViewWithTag<ViewGroup>("TAG_COMMUNICATION").getChildAt(it - 1).callOnClick()
        }

        viewModel.qualityRating?.let {
            baseBinding.contentLayout.findViewWithTag<ViewGroup>("TAG_QUALITY").getChildAt(it - 1).callOnClick()
        }

        viewModel.speedRating?.let {
            baseBinding.contentLayout.findViewWithTag<ViewGroup>("TAG_SPEED").getChildAt(it - 1).callOnClick()
        }
    }

    override fun onMenuNavigate() {
        // The skip path logs a different event id from the action button before it navigates.
        CompositeAnalyticsTracker.trackEventById(R.string.text_1200cc, *navArgs)
        super.onMenuNavigate()
    }

    override fun clearViewCache() {
        viewCache4.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * This cache is emptied by clearViewCache when the view is destroyed.
     */
    val viewCache4 = mutableMapOf<Int, android.view.View>()

    companion object
}
