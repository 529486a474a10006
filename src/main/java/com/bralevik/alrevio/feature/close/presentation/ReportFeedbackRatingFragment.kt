/*
 * Shows the report step where the user gives an overall star rating for an authority, inside the
 * shared layout of BaseReportFragment. inflateContent builds an image card and a rating row. It
 * wires each star change into the activity-scoped ReportFeedbackViewModel, the action button and
 * the options menu. Because the view model belongs to the activity, a rating chosen earlier
 * survives, and onActivityCreated replays it by clicking the matching star. Moving on logs an
 * analytics event and passes the stored rating as the navigation extra.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.ImageCardBinding
import com.bralevik.alrevio.binding.TwoLabelRowBinding
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModel
import com.bralevik.alrevio.framework.ui.setupRatingBar
import com.bralevik.alrevio.util.gone
import com.bralevik.alrevio.util.visible
import dagger.android.support.AndroidSupportInjection

class ReportFeedbackRatingFragment : BaseReportFragment() {

    private val layoutId = R.string.report_step_3_title
    private val viewModel: ReportFeedbackViewModel by activityViewModels()

    override fun getNavExtras(): Bundle {
        return bundleOf(
            "ARG_OVERALL_RATING" to viewModel.overallRating
        )
    }

    override fun navigateNext() {
        CompositeAnalyticsTracker.trackEventById(R.string.rate_authority_completed, *navArgs)
        super.navigateNext()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // restore the previously selected rating by clicking the matching star
        viewModel.overallRating?.also {
            val parent = view?.findViewById<LinearLayout>(R.id.containerRatingStars)!!
            // Ratings start at 1 and children at index 0, so a stored rating of 3 clicks child 2,
            // which also runs the setupRatingBar callback again.
            parent.getChildAt(it - 1).callOnClick()
        }
    }

    override val titleRes: Int
        get() = layoutId

    override fun inflateContent(inflater: LayoutInflater) {
        val binding = ImageCardBinding.inflate(inflater, baseBinding.contentLayout, true)
        val photoUrl = viewModel.description

        if (photoUrl == null) {
            binding.rightImage.gone()
            binding.leftImage.translationX = 0f
        } else {
            binding.rightImage.visible()
            // Mirrors the right image's offset, so a right image at 20 puts the left one at -20;
            // with no photo the left image sits at 0.
            binding.leftImage.translationX = -binding.rightImage.translationX
            Glide.with(binding.root)
                .load(photoUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.state_add_photo))
                .into(binding.rightImage)
        }

        // Each logo update reloads the left image, and the observer stops with the view lifecycle.
        viewModel.logo.observe(viewLifecycleOwner) { logo -> this.loadReportPhoto(binding, photoUrl = logo) }

        val ratingBinding = TwoLabelRowBinding.inflate(inflater, binding.contentLayout, true)

        ratingBinding.secondLabel.text = getString(R.string.report_step_3_rating_title, viewModel.authorityName)
        ratingBinding.firstLabel.text = getString(R.string.report_step_3_rating_description)

        // A rating of 0 disables the action button and shows the options menu; any positive rating
        // enables the button and hides the menu.
        ratingBinding.rowLayout.setupRatingBar {
            baseBinding.actionButton.isEnabled = it > 0
            viewModel.setOverallRating(it)
            setOptionsMenuVisible(it <= 0)
        }

        setOptionsMenuVisible(false)

        // disabled until rating is set > 0
        baseBinding.actionButton.isEnabled = false
    }

    private fun loadReportPhoto(binding: ImageCardBinding, photoUrl: String?) {
        Glide.with(binding.root)
            .load(photoUrl)
            .apply(RequestOptions.placeholderOf(R.drawable.state_add_photo))
            .into(binding.leftImage)
    }

    override fun onAttach(context: Context) {
        // Dependencies are injected before super.onAttach so they are ready before the base attach
        // logic runs.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
