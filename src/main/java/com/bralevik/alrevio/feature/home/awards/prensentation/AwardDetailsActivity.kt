/*
 * Shows one or more awards from the launching Intent as swipeable pages, with a page indicator, a
 * close icon and a show-all button. createIntent stores the awards under "EXTRA_AWARDS", and
 * setupViews reads that key back once onCreate has injected dependencies and inflated the binding.
 * setupViews also wires the page adapter's two subjects to the layout and to closing. Each page
 * selection logs analytics and may mark the award as viewed. The show-all button loads awards from
 * the repository and opens AwardsActivity, and each call to finish plays a fade transition.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.OnboardingBinding
import com.bralevik.alrevio.feature.summary.presentation.PhotoDetailsActivity
import com.alrevio.lib.domain.model.Award
import com.alrevio.lib.domain.repository.UserAccountRepository
import dagger.android.AndroidInjection
import javax.inject.Inject

class AwardDetailsActivity : AppCompatActivity() {

    @Inject lateinit var accountRepository: UserAccountRepository

    private lateinit var binding: OnboardingBinding

    companion object {
        /**
         * Wraps the single award in a list so both overloads write the same extra key.
         */
        fun createIntent(
            context: Context,
            award: Award
        ): Intent = createIntent(context, listOf(award))

        fun createIntent(
            context: Context,
            awards: List<Award>
        ): Intent {
            val intent = Intent(context, AwardDetailsActivity::class.java)
            // The list is copied into an ArrayList because putParcelableArrayListExtra accepts
            // only ArrayList.
            intent.putParcelableArrayListExtra("EXTRA_AWARDS", ArrayList(awards))
            return intent
        }
    }

    @SuppressLint("CheckResult")
    private fun setupViews() {
        binding.imageView.setOnClickListener { onCloseClick() }
        binding.actionButton.setOnClickListener { onShowAllClick() }

        // A missing or empty extra finishes the activity and returns before an adapter is
        // attached, so later awards[position] lookups always have at least one element.
        val awards = intent.getParcelableArrayListExtra<Award>("EXTRA_AWARDS")
            ?.takeIf { it.isNotEmpty() } ?: run { finish();return }

        val adapter = AwardPageAdapter(awards)
        adapter.pageSubject
            .subscribe { adjustBottomLayout(it) }
        adapter.viewAllSubject
            .subscribe { onFinishRequested() }
        binding.pager.adapter = adapter
        // Setting the limit to the award count keeps every page built, so with three awards all
        // three stay bound while any one is shown.
        binding.pager.offscreenPageLimit = awards.size

        // Resets the currentPosition companion property on PhotoDetailsActivity to the first
        // index.
        PhotoDetailsActivity.currentPosition = 0

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Every selection, including a return to an earlier page, logs the event with the
                // award id as attribute; the !! throws if that id is null.
                CompositeAnalyticsTracker.trackEventById(
                    R.string.event_awards_details_displayed,
                    getString(R.string.attribute_awards_id) to awards[position].id!!
                )

                // Only pages of awards flagged showPrompt call markAwardViewed with that award's
                // id. This runs on each selection of such a page.
                if (awards[position].showPrompt) {
                    // onErrorComplete turns a failed repository write into completion, so an error
                    // does not reach this subscribe call.
                    accountRepository.markAwardViewed(awards[position].id).onErrorComplete().subscribe()
                }
            }
        })
        binding.indicator.setViewPager(binding.pager)

        // With one award there is nothing to page through, so the indicator is hidden: one award
        // gives GONE and two give VISIBLE.
        binding.indicator.visibility = if (awards.size == 1) View.GONE else View.VISIBLE
        // The show-all button appears only if at least one award has showPrompt set.
        binding.actionButton.visibility = if (awards.any { it.showPrompt }) View.VISIBLE else View.GONE

        binding.indicator.isClickable = true
        // The indicator observes adapter data changes, so its dots follow the adapter's item
        // count.
        adapter.registerAdapterDataObserver(binding.indicator.adapterDataObserver)
    }

    private fun onCloseClick() {
        finish()
    }

    @SuppressLint("CheckResult")
    private fun onShowAllClick() {
        // Each emission of observeAwards(false) starts a new AwardsActivity with that list.
        accountRepository.observeAwards(false).subscribe { awards -> openAwardsList(awards) }
    }

    private fun openAwardsList(awards: List<Award>) {
        startActivity(AwardsActivity.createIntent(this, awards))
    }

    private fun adjustBottomLayout(top: Int?) {
        // The bottom layout only moves down: with y 800, a top of 650 leaves it in place and a top
        // of 900 moves it to 900, while null changes nothing.
        if (top != null && binding.bottomLayout.y < top) {
            binding.bottomLayout.y = top.toFloat()
        }
    }

    private fun onFinishRequested() {
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen layout flag is added before super.onCreate, and injection also runs
        // before super.onCreate, as dagger-android expects.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = OnboardingBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupViews()
    }
}
