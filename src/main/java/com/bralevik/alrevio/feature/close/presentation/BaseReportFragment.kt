/*
 * Base screen for each step of the report feedback flow. It inflates a sticky-bar layout and has
 * subclasses fill its content area. It moves to the next destination when the action button or the
 * skip menu item is pressed. onCreateView sets baseBinding before it calls inflateContent, and
 * onActivityCreated then sets the action bar's up arrow and title. The target destination comes
 * from the "nextDestination" argument, and onResume passes the "progress" argument to the hosting
 * ReportFeedbackActivity. Subclasses override navigateNext, navigateForward or onMenuNavigate to
 * add tracking or to replace navigation.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding2.view.clicks
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.StickyBarBinding
import com.bralevik.alrevio.framework.ui.bindScrollElevation
import com.bralevik.alrevio.navigation.animation.NavigationAnimations
import java.util.concurrent.TimeUnit

abstract class BaseReportFragment : androidx.fragment.app.Fragment() {
    protected lateinit var baseBinding: StickyBarBinding

    protected open val titleRes: Int = R.string.report_feedback_title

    protected open val showUpNavigation = true

    /**
     * Empty array when the host is not a ReportFeedbackActivity or its feedbackArgs is null.
     */
    protected val navArgs: Array<out Pair<String, Any>> get() = (activity as? ReportFeedbackActivity)?.feedbackArgs ?: arrayOf()

    protected open fun getNavExtras(): Bundle? = null

    /**
     * navigateNext handles the action button and navigateForward holds the shared navigation step,
     * so a subclass can hook either one.
     */
    protected open fun navigateNext() = navigateForward()

    /**
     * requireArguments means arguments must be set, and a missing "nextDestination" key reads as
     * 0.
     */
    protected open fun navigateForward() =
        findNavController().navigate(requireArguments().getInt("nextDestination"), getNavExtras(), NavigationAnimations.defaultAnimations)

    protected open fun onMenuNavigate() = navigateForward()

    /**
     * onCreateOptionsMenu reads this flag, so setOptionsMenuVisible invalidates the menu to have
     * it rebuilt with or without the inflated items.
     */
    private var hasOptionsMenu = true

    protected fun setOptionsMenuVisible(visible: Boolean) {
        hasOptionsMenu = visible
        activity?.invalidateOptionsMenu()
    }

    protected abstract fun inflateContent(inflater: LayoutInflater)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? androidx.appcompat.app.AppCompatActivity)?.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(showUpNavigation)
            setTitle(titleRes)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (hasOptionsMenu) inflater.inflate(R.menu.menu_0d0006, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This must run before inflateContent, because subclasses attach views to
        // baseBinding.contentLayout.
        baseBinding = StickyBarBinding.inflate(inflater)

        inflateContent(inflater)

        // throttleFirst drops taps for one second after an accepted tap, so a quick double tap
        // navigates only once.
        baseBinding.actionButton.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { navigateNext() }

        // This is a hard cast, so this line throws unless the fragment is hosted by
        // ReportFeedbackActivity.
        baseBinding.scrollView.bindScrollElevation((requireActivity() as ReportFeedbackActivity).getToolbarView() to false, baseBinding.bottomBar to true)

        return baseBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.skip) {
            onMenuNavigate()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // A missing key or 0 both count as no progress and reset it. A value such as 3 calls
        // updateProgress(3).
        val progress = arguments?.getInt("progress")?.takeIf { it != 0 }
        (activity as? ReportFeedbackActivity)?.apply {
            if (progress != null) updateProgress(progress)
            else resetProgress()
        }
        super.onResume()
    }

    /**
     * Subclasses override this to clear their own cache, and onDestroyView calls it once the view
     * is gone.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    val viewCache = mutableMapOf<Int, android.view.View>()
}
