/*
 * Shows a full-screen pager of photo strings passed as intent extras, opening at a requested
 * position, and finishes at once if the list is missing or empty. The enter shared-element
 * transition is postponed in onCreate and only starts after the adapter's clickSubject emits the
 * initial position with its view and that view reaches pre-draw. The page callback writes every
 * selected position into the static currentPosition. On back, the current page's view gets the
 * rounded background and transition name before the activity finishes after the transition.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.IndicatorPagerBinding

class PhotoDetailsActivity : FragmentActivity() {

    private lateinit var binding: IndicatorPagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)
        binding = IndicatorPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.getStringArrayListExtra(EXTRA_PHOTOS).also { photos ->
            if (photos.isNullOrEmpty()) {
                finish()
            }
            else {
                binding.pager.apply {
                    adapter = PhotoDetailsAdapter(photos).also { adapter ->
                        val initialPosition = intent.getIntExtra(EXTRA_PAGER_POSITION, 0)
                        // Events for any position other than the initial one are ignored, so only
                        // the opening photo receives the transition name.
                        adapter.clickSubject.subscribe { (newPosition, view) -> onPageReady(initialPosition, newPosition, view) }
                        // A completeSubject emission runs the same exit path as the system back
                        // button.
                        adapter.completeSubject.subscribe { onBackPressed() }
                    }
                    // ViewPager2 keeps up to four pages on each side of the current one alive.
                    offscreenPageLimit = 4
                    setCurrentItem(intent.getIntExtra(EXTRA_PAGER_POSITION, 0), false)
                    // The callback is registered after setCurrentItem and misses that first
                    // selection, so the starting position is stored here directly.
                    currentPosition = intent.getIntExtra(EXTRA_PAGER_POSITION, 0)
                    registerOnPageChangeCallback(PageChangeListener())
                }
                binding.indicator.setViewPager(binding.pager)
                binding.pager.adapter?.registerAdapterDataObserver(binding.indicator.adapterDataObserver)
            }
        }
        // The shared element transition starts once the initial photo's view is about to be drawn
        ActivityCompat.postponeEnterTransition(this)
    }

    override fun onBackPressed() {
        (binding.pager[0] as RecyclerView).layoutManager
            ?.findViewByPosition(binding.pager.currentItem)
            ?.apply {
                setBackgroundResource(R.drawable.bg_round_12)
                clipToOutline = true
                ViewCompat.setTransitionName(this, getString(R.string.thumbnail_transition))
            }
        ActivityCompat.finishAfterTransition(this)
    }

    private fun onPageReady(initialPosition: Int, newPosition: Int, view: View) {
        if (initialPosition == newPosition) {
            ViewCompat.setTransitionName(view, getString(R.string.thumbnail_transition))
            waitForLayout(view)
        }
    }

    private fun waitForLayout(view: View) {
        view.viewTreeObserver.addOnPreDrawListener(PreDrawListener(view, this))
    }

    override fun onStop() {
        // On API 29 the instance state is saved explicitly when stopping without finishing
        if (Build.VERSION.SDK_INT == 29 && !isFinishing) {
            Instrumentation().callActivityOnSaveInstanceState(this, Bundle())
        }
        super.onStop()
    }

    companion object {

        /**
         * Static, so it outlives this activity; null until the first onCreate with photos.
         */
        var currentPosition: Int? = null

        private const val EXTRA_PHOTOS = "photos"
        private const val EXTRA_PAGER_POSITION = "position"

        fun createIntent(context: Context, photos: List<String>, position: Int) : Intent {
            return Intent(context, PhotoDetailsActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_PHOTOS, ArrayList(photos))
                putExtra(EXTRA_PAGER_POSITION, position)
            }
        }
    }

    class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPosition = position
        }
    }

    class PreDrawListener(private val view: View, private val activity: PhotoDetailsActivity) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removing itself first means the transition is started only once, and returning true
            // lets this frame draw.
            view.viewTreeObserver.removeOnPreDrawListener(this)
            ActivityCompat.startPostponedEnterTransition(activity)
            return true
        }
    }
}
