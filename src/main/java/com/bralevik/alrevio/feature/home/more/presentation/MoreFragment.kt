/*
 * Builds the More tab by inflating its layout into the content panel of the base fragment's view,
 * then wiring each row to a share screen, a support messenger, in-app web pages or another
 * activity. The injected user preferences decide whether the feedback row is shown. The host
 * activity's intent can carry a flag that opens feedback automatically. That flag is removed after
 * the views are set up, so it acts only once per intent. The footer shows the installed app's
 * version name.
 */
package com.bralevik.alrevio.feature.home.more.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.feature.privateincidents.presentation.CustomAuthorityModeActivity
import com.bralevik.alrevio.feature.share.presentation.ShareActivity
import com.bralevik.alrevio.framework.BaseFragment
import com.bralevik.alrevio.ui.widget.RowItemView
import com.bralevik.alrevio.util.openWebView
import com.bralevik.alrevio.util.resolveThemeAttr
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.SessionManager
import com.alrevio.lib.domain.repository.UserPreferences
import javax.inject.Inject

/**
 * The fragment which appears in the more tab
 */
class MoreFragment : BaseFragment() {

    @Inject
    lateinit var userRepository: UserPreferences

    @Inject
    lateinit var configRepository: AppConfigProvider

    @Inject
    lateinit var customerSupportRepository: SessionManager

    /**
     * Reads the version name of this app's own package from the package manager; the result can be
     * null.
     */
    private fun getAppVersionName(): String? {
        return requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
    }

    override fun getTitleRes(): Int
        = R.string.more_title

    /**
     * The base class creates the outer view, and this screen's rows are attached inside its
     * content panel, so the row lookups in onViewCreated depend on this inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Passing true for attachToRoot adds the inflated rows straight into the panel found by
        // that id.
        inflater.inflate(R.layout.feature_more, view?.findViewById<ViewGroup>(io.intercom.android.R.id.contentPanel), true)
        // Sets the content container's background to the resource the current theme names as its
        // window background.
        baseBinding.contentContainer.setBackgroundResource(requireContext().resolveThemeAttr(android.R.attr.windowBackground).resourceId)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RowItemView>(R.id.btnTellAFriend).apply {
            setOnClickListener { startActivity(ShareActivity.Launcher.createIntent(requireContext())) }
        }

        requireView().findViewById<RowItemView>(R.id.btnFeedback).apply {
            // The row is shown only when hasRefreshToken() is true, and the auto-launch below
            // depends on that visibility.
            visibility = if (userRepository.hasRefreshToken()) View.VISIBLE else View.GONE
            // The listener is set before the auto-launch check below, because callOnClick runs
            // whatever listener is attached at that moment.
            setOnClickListener { customerSupportRepository.showMessenger() }

            if (visibility == View.VISIBLE) {
                // A missing extra or a missing activity both fall back to false, so the messenger
                // opens only when the flag was explicitly set to true.
                val shouldLaunchFeedback = activity?.intent?.getBooleanExtra(EXTRA_LAUNCH_FEEDBACK, false) ?: false

                if (shouldLaunchFeedback) {
                    callOnClick()
                }
            }
        }
        // Runs whether or not the row was visible, so a flag that arrives while the row is hidden
        // is also used up and will not fire on a later view creation.
        activity?.intent?.removeExtra(EXTRA_LAUNCH_FEEDBACK)

        requireView().findViewById<RowItemView>(R.id.btnAbout).apply {
            setOnClickListener {
                CompositeAnalyticsTracker.trackEventById(R.string.analytics_tap_about)
                // Records the tap before opening the page, so the event is tracked even if the web
                // view fails to show.
                requireContext().openWebView(getString(R.string.more_btn_label_about), "https://www.citizenreports.example/about-mobile")
            }
        }

        requireView().findViewById<RowItemView>(R.id.btnFaqs).apply {
            setOnClickListener {
                CompositeAnalyticsTracker.trackEventById(R.string.analytics_tap_faqs)
                requireContext().openWebView(getString(R.string.more_btn_label_faqs), configRepository.getFaqsUrl())
            }
        }

        requireView().findViewById<RowItemView>(R.id.btnEnterpriseInformation).setOnClickListener {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_tap_enterprise_information)
            // The web view is opened with an empty title, unlike the other rows.
            requireContext().openWebView("", "https://www.citizenreports.example/supporting-authorities")
        }

        requireView().findViewById<RowItemView>(R.id.btnAcknowledgements).setOnClickListener {
        }

        requireView().findViewById<RowItemView>(R.id.btnPrivacyPolicy).setOnClickListener {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_tap_privacy_policy)
            requireContext().openWebView(getString(R.string.more_btn_label_privacy_policy), "https://www.citizenreports.example/privacy-mobile")
        }

        requireView().findViewById<RowItemView>(R.id.btnTermsOfUse).setOnClickListener {
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_tap_use_of_terms)
            requireContext().openWebView(getString(R.string.more_btn_label_terms_of_use), "https://www.citizenreports.example/terms-mobile")
        }

        requireView().findViewById<RowItemView>(R.id.btnCustomAuthMode).setOnClickListener {
            startActivity(CustomAuthorityModeActivity.newInstance(requireContext()))
        }

        // Formats the version name into the footer's string resource.
        requireView().findViewById<TextView>(R.id.txtVersion).text = getString(R.string.txt_version, getAppVersionName())
    }

    companion object {
        /**
         * The key under which the host activity's intent carries the auto-launch feedback flag.
         */
        const val EXTRA_LAUNCH_FEEDBACK = "launch feedback"
    }
}
