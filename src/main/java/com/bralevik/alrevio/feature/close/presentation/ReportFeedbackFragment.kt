/*
 * Builds the closing screen shown after a report is submitted. It inflates a referral layout into
 * the base content area and fills it from a remotely configured screen. A share card or a plain
 * subtitle is shown, depending on the report state held in a view model shared across the
 * activity. Moving forward finishes the host activity, and a high overall rating also starts the
 * app rating flow. Dependencies are injected in onAttach, before any content is inflated.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.content.Context
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.ReferralBinding
import com.bralevik.alrevio.rating.usecase.RateAppUseCase
import com.bralevik.alrevio.referral.ReferralShareHelper
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModel
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.repository.AppConfigProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import org.jetbrains.anko.textResource

class ReportFeedbackFragment : BaseReportFragment() {

    override val showUpNavigation: Boolean = false

    companion object

    @Inject
    internal lateinit var rateAppUseCase: RateAppUseCase

    @Inject
    internal lateinit var configRepository: AppConfigProvider

    @Inject
    internal lateinit var shareReferralLinkUseCase: ReferralShareHelper

    /**
     * Scoped to the host activity, so reportId and overallRating set by earlier screens of the
     * same activity are read here.
     */
    private val viewModel by activityViewModels<ReportFeedbackViewModel>()

    private fun shareReferralLink() {
        // Starts sharing from the host activity, passing the report id so the shared referral
        // refers to this report.
        shareReferralLinkUseCase.shareReferral(
            requireActivity(),
            viewModel.reportId,
            3
        )
    }

    override fun inflateContent(inflater: LayoutInflater) {
        val referralBinding = ReferralBinding.inflate(inflater, baseBinding.contentLayout, true)
        baseBinding.actionButton.textResource = R.string.close_feedback_referral_btn_finish

        // When this is null, the hero image, texts and card visibility keep their inflated
        // defaults, and only the options menu is still hidden.
        val screen = configRepository.getReportRatedScreen()

        if (screen != null) {
            screen.heroImage?.let {
                Glide.with(requireContext())
                    .asDrawable()
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .apply(
                        com.bumptech.glide.request.RequestOptions()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    )
                    .load(it)
                    .into(com.bumptech.glide.request.target.DrawableImageViewTarget(referralBinding.heroImage))
            }

            // The referral card is offered unless the overall rating is a low one (1-2)
            if (viewModel.isSubmitEnabled && viewModel.overallRating !in 1..2) {
                // The subtitle and the share card are mutually exclusive: a rating of 2 takes the
                // else branch, while a null rating is not in 1..2 and so shows the card when
                // submit is enabled.
                referralBinding.txtSubtitle.hide()
                referralBinding.viewReferFriends.root.show()

                referralBinding.viewReferFriends.apply {
                    // A missing config field leaves a null text, which shows as empty.
                    header.text = screen.header?.localise()
                    body.text = screen.body?.localise()
                    btnShare.text = screen.button?.localise()
                    btnShare.setOnClickListener {
                        // The press is tracked before sharing starts, with navArgs spread as extra
                        // event arguments.
                        CompositeAnalyticsTracker.trackEventById(
                            R.string.close_analytics_share_referral_pressed, *navArgs
                        )
                        shareReferralLink()
                    }
                }
            } else {
                referralBinding.apply {
                    txtSubtitle.show()
                    viewReferFriends.root.hide()
                }
            }
        }
        // Runs whether or not a configured screen exists.
        setOptionsMenuVisible(false)
    }

    override fun navigateForward() {
        (activity as? ReportFeedbackActivity)?.finishWithSuccess()
        // A good overall rating (4 or more) leads to the app rating prompt
        if ((viewModel.overallRating ?: 0) >= 4) {
            // A null rating counts as 0 and skips the prompt; this runs after finishWithSuccess,
            // with the activity only if it is still attached.
            activity?.let { rateAppUseCase.execute(it) }
        }
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the injected fields are set before
        // inflateContent reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
