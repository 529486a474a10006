/*
 * Shows the user's report history in two tabs, open and closed, backed by a HistoryViewModel
 * scoped to the host activity. onCreateView builds the views and wires tab selection,
 * pull-to-refresh and the retry button to the view model. onActivityCreated then obtains that view
 * model, observes its four LiveData streams and restores the selected tab, so the listeners must
 * not fire before it runs. renderViewState switches the list, progress bar, error view, dialog and
 * snackbar for each screen state. navigate forwards one-off events to HomeActivity, and the badge
 * and label methods keep the tab headers and the bottom navigation in step with the counts.
 */
package com.bralevik.alrevio.feature.home.history.presentation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.TabbedListBinding
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.home.history.model.ReportUpdatesNumber
import com.bralevik.alrevio.framework.BaseActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.ui.widget.WrapContentLinearLayoutManager
import com.bralevik.alrevio.util.DialogHelper
import com.bralevik.alrevio.util.HtmlFormatter
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.bralevik.alrevio.util.visibilityOf
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.support.AndroidSupportInjection
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HistoryFragment : Fragment() {
    companion object
    
    /**
     * Builds HistoryViewModel in onActivityCreated.
     */
    @Inject lateinit var factory: ViewModelProvider.Factory
    /**
     * Stores whether a non-draft delete must first be confirmed in a dialog.
     */
    @Inject lateinit var userRepository: UserPreferences
    
    /**
     * Tab index 0 stands for OPEN and index 1 for CLOSED everywhere in this fragment.
     */
    enum class ReportTab { OPEN, CLOSED }

    private var activeDialog: AlertDialog? = null

    private lateinit var binding: TabbedListBinding
    private lateinit var viewModel: HistoryViewModel
    /**
     * Holds the cancelable dialog shown while loading. Every other screen state and onDestroyView
     * dismiss it.
     */
    private var pendingDialog: Dialog? = null
    /**
     * Holds the error snackbar so the next state can dismiss it.
     */
    private var snackbar: Snackbar? = null
    /**
     * Created once per fragment, so it outlives any single view and keeps its items across view
     * recreation.
     */
    private val adapter = HistoryAdapter()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so factory and userRepository are set before any
        // later lifecycle call uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabbedListBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.toolbarBinding.text.setText(R.string.history_title_header)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    binding.tabLayout.getTabAt(0)?.select() // no tab given: fall back to the first tab
                } else {
                    // Only the first tab means OPEN. Any other tab is treated as CLOSED.
                    if (tab == binding.tabLayout.getTabAt(0)) {
                        viewModel.selectTab(ReportTab.OPEN)
                    } else {
                        viewModel.selectTab(ReportTab.CLOSED)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        val layoutManager = WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // Lengthens only the removal animation to 250 ms. The 300 ms delay in the Content state
        // waits for it to finish.
        val itemAnimator = binding.recyclerView.itemAnimator
        itemAnimator?.removeDuration = 250
        binding.recyclerView.itemAnimator = itemAnimator

        // Pull-to-refresh and the retry button both trigger the same reload. The spinner is
        // cleared again by the Idle, Content and FullScreenError states.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.reloadReports()
        }

        view.findViewById<MaterialButton>(R.id.btnRetry).setOnClickListener {
            viewModel.reloadReports()
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so selectedTab and the loaded state survive recreation of this
        // fragment's view while the activity lives.
        viewModel = requireActivity().run { ViewModelProviders.of(this, factory).get(HistoryViewModel::class.java) }
        viewModel.viewState.observe(viewLifecycleOwner, LiveDataObserver(::renderViewState))
        viewModel.navigation.observe(viewLifecycleOwner, LiveDataObserver(::navigate))
        viewModel.reportsNumber.observe(viewLifecycleOwner, LiveDataObserver(::updateReportsNumber))
        viewModel.reportUpdates.observe(viewLifecycleOwner, LiveDataObserver(::updateReportUpdatesNumber))

        // Restores the tab kept in the view model. If that tab is already selected, TabLayout
        // reports a reselection, which is ignored.
        if (viewModel.selectedTab == ReportTab.OPEN) {
            binding.tabLayout.getTabAt(0)?.select()
        } else {
            binding.tabLayout.getTabAt(1)?.select()
        }

        // Set here rather than in onCreateView because both handlers depend on viewModel being
        // assigned.
        adapter.onItemClick = viewModel::onReportOpened
        adapter.onDeleteClick = ::onReportDelete
    }

    /**
     * Reloads after any returned result, whatever its request or result code.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        viewModel.reloadReports()
    }

    private fun onReportDelete(report: HistoryViewModel.HistoryReport) {
        // Drafts are discarded at once, with no confirmation.
        if (report.isDraft()) {
            // a draft is discarded
            viewModel.discardDraft(report.id)
        } else {
            // Confirms only while the preference allows it. Ticking "don't ask again" stores
            // false, so later deletes go straight to deleteReport. If the fragment has no
            // activity, nothing is deleted.
            if (userRepository.shouldShowDeleteReportDialog()) {
                activity?.let { activity ->
                    DialogHelper.showDeleteReportDialog(activity) { dontAskAgain ->
                        if (dontAskAgain) {
                            CompositeAnalyticsTracker.trackEventById(R.string.track_dont_ask_again,
                                getString(R.string.track_key_report_id) to report.id)
                        }
                        userRepository.setShowDeleteReportDialog(!dontAskAgain)
                        viewModel.deleteReport(report.id)
                    }
                }
            } else {
                viewModel.deleteReport(report.id)
            }
        }
    }

    override fun onPause() {
        // Dismissed here so no dialog stays open while the screen is paused.
        activeDialog?.dismiss()
        activeDialog = null
        super.onPause()
    }

    override fun onDestroyView() {
        pendingDialog?.dismiss()
        pendingDialog = null
        // The adapter outlives the view, so detaching it lets the old RecyclerView be released.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun navigate(event: HistoryViewModel.ScreenEvent) {
        (activity as? HomeActivity)?.run {
            when (event) {
                is HistoryViewModel.ScreenEvent.EditDraft -> openReport(event.draftReportId)
                is HistoryViewModel.ScreenEvent.ViewSummary -> openReportSummary(event.sentReportId, event.reportStatus, event.showUpdates)
                is HistoryViewModel.ScreenEvent.ReportDeleteSuccess -> {
                    CompositeAnalyticsTracker.trackEventById(R.string.track_history_deleted,
                        getString(R.string.track_key_report_id) to event.deletedReportId)
                    showSnackbar(R.string.report_deleted)
                }
                is HistoryViewModel.ScreenEvent.NoEvent -> showSnackbar(R.string.generic_error)
            }
        }
    }

    private fun renderViewState(state: HistoryViewModel.ScreenState) {
        when (state) {
            // Initial state: only the progress bar shows, and the list is emptied so the next
            // Content state compares against zero items.
            HistoryViewModel.ScreenState.Idle -> {
                binding.contentLayout.hide()
                binding.refreshLayout.isRefreshing = false
                adapter.items = emptyList()

                snackbar?.dismiss()
                pendingDialog?.dismiss()

                binding.progressBar.show()
                binding.contentRoot.hide()
                binding.errorView.hide()
            }

            is HistoryViewModel.ScreenState.Loading -> {
                snackbar?.dismiss()
                pendingDialog?.dismiss()
                // Dismisses any earlier dialog first so only one is tracked. Cancelling the new
                // one presses back on the activity.
                pendingDialog = activity?.let { it1 ->
                    DialogHelper.showCancelableDialog(it1) {
                        activity?.onBackPressed()
                    }
                }
            }

            is HistoryViewModel.ScreenState.Content -> {
                snackbar?.dismiss()
                pendingDialog?.dismiss()
                binding.refreshLayout.isRefreshing = false
                // lifecycleScope runs on the immediate main dispatcher, so the check below reads
                // adapter.items before the new list is assigned further down.
                lifecycleScope.launch {

                    if (adapter.items.isNotEmpty()) {
                        // Example: the adapter shows 3 items and the new state has none, so the
                        // coroutine waits 300 ms, letting the 250 ms removal animation finish
                        // before the empty view changes.
                        if (state.reports.isEmpty()) { // delaying view transition when immediately before non-empty list and now empty
                            delay(TimeUnit.MILLISECONDS.toMillis(300))
                        }
                    }

                    binding.contentRoot.visibility = state.reports.isEmpty().visibilityOf()
                    // The empty-list title follows the tab currently kept in the view model.
                    binding.titleText.setText(
                        if (viewModel.selectedTab == ReportTab.OPEN) {
                            R.string.open_reports_list_empty_title
                        } else {
                            R.string.closed_reports_list_empty_title
                        })
                }

                val currentSize = adapter.items.size
                // The list scrolls to the top only when it grows. For example, 4 to 5 items
                // scrolls, while 5 to 4 keeps the scroll position.
                val scrollToTop = currentSize < state.reports.size
                adapter.items = state.reports

                binding.contentLayout.show()
                binding.progressBar.hide()

                if (scrollToTop) {
                    binding.recyclerView.scrollToPosition(0)
                }
            }
            is HistoryViewModel.ScreenState.ErrorState -> {
                pendingDialog?.dismiss()

                // A session-expired error is passed to the activity, which calls retry once the
                // session is handled. Other errors keep the current list and offer a retry
                // snackbar.
                if (state.throwable is SessionExpiredException) {
                    (activity as? BaseActivity)?.handleSessionExpired {
                        viewModel.retry()
                    }
                } else {
                    snackbar = (activity as? HomeActivity)?.showSnackbar(R.string.history_error)
                    snackbar?.setAction(R.string.try_again) {
                        viewModel.retry()
                    }
                }
            }
            is HistoryViewModel.ScreenState.FullScreenError -> {
                // Clears the list and replaces everything with the error view, which is configured
                // by state.cause.
                binding.contentLayout.hide()
                binding.refreshLayout.isRefreshing = false
                adapter.items = emptyList()

                snackbar?.dismiss()
                pendingDialog?.dismiss()

                binding.progressBar.hide()
                binding.contentRoot.hide()
                binding.errorView.setType(state.cause)
                binding.errorView.show()
            }
            is HistoryViewModel.ScreenState.DeleteCompleted -> {
                // Only tidies up any snackbar and dialog. The list itself changes through a later
                // Content state.
                snackbar?.dismiss()
                pendingDialog?.dismiss()
            }
        }
    }

    /**
     * The bottom navigation badge gets the total count. The tab badges are only shown or hidden
     * and carry no number. For example, open = 2 and closed = 0 marks only the first tab.
     */
    private fun updateReportUpdatesNumber(number: ReportUpdatesNumber) {
        (activity as HomeActivity).setBadgeCount(BottomNavItem.HISTORY, number.total)

        // open reports
        binding.tabLayout.getTabAt(0)?.orCreateBadge?.let {
            it.backgroundColor = (ContextCompat.getColor(requireContext(), R.color.colorAccent))
            it.isVisible = number.open > 0
        }

        binding.tabLayout.getTabAt(1)?.orCreateBadge?.let {
            it.backgroundColor = (ContextCompat.getColor(requireContext(), R.color.colorAccent))
            it.isVisible = number.closed > 0
        }
    }

    /**
     * Only tabs present in the map are relabelled. Absent tabs keep their previous label, and each
     * count is formatted into an HTML string for the tab text.
     */
    private fun updateReportsNumber(map: Map<ReportTab, Int>) {
        map.keys.forEach { tab ->
            val count = map[tab] ?: 0
            when (tab) {
                HistoryFragment.ReportTab.OPEN -> {
                    binding.tabLayout.getTabAt(0)?.setText(
                        HtmlFormatter.fromHtml(getString(R.string.report_history_tab_open_number_format, count)))
                }
                HistoryFragment.ReportTab.CLOSED -> {
                    binding.tabLayout.getTabAt(1)?.setText(
                        HtmlFormatter.fromHtml(getString(R.string.report_history_tab_closed_number_format, count)))
                }
            }
        }
    }
}
