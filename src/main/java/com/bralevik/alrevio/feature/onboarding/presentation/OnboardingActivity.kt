/*
 * Shows a three-slide onboarding pager once, and otherwise forwards straight to the what's-new
 * screen. onCreate checks the stored seen flag first, and only on a first visit inflates the
 * layout and builds the slides. The adapter reports the bottom of the first laid-out image, which
 * places the scroll view. Two page callbacks log slide views to analytics and drive the
 * cross-fades and nudge animations. Both exit paths go through openWhatsNew, which finishes this
 * activity.
 */
package com.bralevik.alrevio.feature.onboarding.presentation

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.viewpager2.widget.ViewPager2
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.OnboardingBinding2
import com.bralevik.alrevio.feature.whatsnew.presentation.WhatsNewActivity
import com.bralevik.alrevio.framework.ui.setLightStatusBar
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.AndroidInjection
import javax.inject.Inject

class OnboardingActivity : androidx.appcompat.app.AppCompatActivity() {
    companion object {
        fun newIntent(context: Context) = Intent(context, OnboardingActivity::class.java)
    }

    @Inject
    lateinit var userRepository: UserPreferences

    @Inject
    lateinit var domainStore: AppConfigProvider

    private lateinit var binding: OnboardingBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content is laid out behind the status bar, and the light status bar style is applied
        // before anything is inflated.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.setLightStatusBar()

        // Injection runs before super.onCreate, as dagger-android expects, so userRepository is
        // ready for the check below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // When the flag is set, binding is never initialised, so nothing on this path may touch
        // it.
        val complete = userRepository.hasSeenOnboarding()
        if (complete) {
            openWhatsNew()
            return
        }

        binding = OnboardingBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        setupSlides()

        binding.nextButton.setOnClickListener(this::onSkipClicked)
        binding.skipButton.setOnClickListener(this::onNextClicked)
    }

    /**
     * A page is found by a tag holding its index as a string, for example "2" for the third slide.
     */
    private fun findPageView(position: Int) = binding.root.findViewWithTag<View>(position.toString())

    private fun setupSlides() {
        val slides = listOf(
                OnboardingSlide(R.drawable.onboarding_notes, null, R.string.onboarding_page_one_primary, R.string.onboarding_page_one_secondary),
                OnboardingSlide(R.drawable.onboarding_back_tab, null, R.string.onboarding_page_two_primary, R.string.onboarding_page_two_secondary),
                OnboardingSlide(R.drawable.onboarding_send, null, R.string.onboarding_page_three_primary, R.string.onboarding_page_three_secondary)
        )

        val adapter = OnboardingAdapter(slides)
        // The subject emits once, so the scroll view is placed a single time, at the bottom of the
        // first image laid out.
        adapter.positionSubject.subscribe { offset -> updateIndicatorOffset(offset) }
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Analytics counts slides from one, so position 0 is logged as slide 1.
                CompositeAnalyticsTracker.trackEvent(getString(R.string.analytics_event_onboarding_slide_view, position + 1))
            }
        })
        binding.indicator.setViewPager(binding.pager)

        // Ensure initial alpha states
        binding.skipButton.alpha = 1f
        binding.nextButton.alpha = 0f

        // Only the first slide starts visible, and the others fade in as the pager scrolls.
        for (i in slides.indices) {
            findPageView(i).alpha = if (i == 0) 1f else 0f
        }

        // Posting runs this after setup returns, once the pager's message queue reaches it.
        binding.pager.post { attachPageListener(slides) }
    }

    private fun updateIndicatorOffset(yOffset: Int) {
        binding.scrollView.y = yOffset.toFloat()
    }

    private fun attachPageListener(data: List<OnboardingSlide>) {
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var previousPosition = 0
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // With three slides the last index is 2, and on it only the next button shows and
                // takes clicks.
                if (position == data.size - 1) {
                    binding.nextButton.alpha = 1f
                    binding.nextButton.isClickable = true
                    binding.skipButton.alpha = 0f
                    binding.skipButton.isClickable = false
                } else if (position == data.size - 2) {
                    binding.nextButton.alpha = positionOffset
                    binding.nextButton.isClickable = false

                    binding.skipButton.alpha = 1 - positionOffset
                    binding.skipButton.isClickable = true
                } else {
                    binding.nextButton.alpha = 0f
                    binding.nextButton.isClickable = false
                    binding.skipButton.alpha = 1f
                    binding.skipButton.isClickable = true
                }

                // The current page fades out as the following one fades in by the same offset. The
                // bound check stops the last page from looking up a page past the end.
                if (position + 1 < data.size) {
                    findPageView(position + 1).alpha = positionOffset
                }
                findPageView(position).alpha = 1 - positionOffset
            }

            // Moving forward nudges by +50 and recoils by -15, and moving back flips both signs.
            override fun onPageSelected(position: Int) {
                // The nudge is 50 px, 250 ms out and 250 ms back because of REVERSE, so it ends
                // after 500 ms. That matches animRecoil's start delay.
                val animX = ValueAnimator.ofInt(0, if (previousPosition < position) 50 else -50).apply {
                    duration = 250
                    interpolator = LinearInterpolator()
                    repeatCount = 1
                    repeatMode = ValueAnimator.REVERSE
                    addUpdateListener { binding.pager.scrollX = it.animatedValue as Int }
                }
                animX.start()

                // The recoil runs 100 ms out and 100 ms back, so the whole sequence ends 700 ms
                // after selection.
                val animRecoil = ValueAnimator.ofInt(0, if (previousPosition < position) -15 else 15).apply {
                    duration = 100
                    interpolator = LinearInterpolator()
                    repeatCount = 1
                    repeatMode = ValueAnimator.REVERSE
                    addUpdateListener { binding.pager.scrollX = it.animatedValue as Int }
                    startDelay = 500
                }
                animRecoil.start()

                // It is stored last so the next selection compares against this page. It starts at
                // 0, matching the first slide.
                previousPosition = position
            }
        })
    }

    private fun onSkipClicked(view: View) {
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_onboarding_end)
        completeOnboarding()
    }

    private fun onNextClicked(view: View) {
        // The logged number is the 1-based page before advancing, so leaving page 0 logs 1.
        CompositeAnalyticsTracker.trackEvent(getString(R.string.analytics_event_onboarding_completed, binding.pager.currentItem + 1))
        binding.pager.currentItem += 1
    }

    private fun openWhatsNew() {
        startActivity(WhatsNewActivity.createIntent(this))
        // finish drops onboarding from the back stack, so going back from what's new does not
        // return here.
        finish()
    }

    private fun completeOnboarding() {
        // Storing the flag makes the next launch take the early branch in onCreate.
        userRepository.setOnboardingSeen(true)
        openWhatsNew()
    }
}
