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
import com.bralevik.alrevio.util.ViewVisibility
import com.bralevik.alrevio.util.toVisibility
import com.alrevio.lib.domain.exception.SessionExpiredException
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.support.AndroidSupportInjection
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.e

class HistoryFragment : Fragment() {
    companion object
    
    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var userRepository: UserPreferences
    
    enum class ReportTab { OPEN, CLOSED }

    private var activeDialog: AlertDialog? = null

    private lateinit var binding: TabbedListBinding
    private lateinit var viewModel: HistoryViewModel
    private var pendingDialog: Dialog? = null
    private var snackbar: Snackbar? = null
    private val adapter = HistoryAdapter()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected factory and userRepository are set
        // before onActivityCreated reads factory.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabbedListBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.toolbarBinding.toolbarTitleText.setText(R.string.history_title_header)

        binding.tabLayout.d(object : TabLayout.d_2 {
            override fun b(tab: TabLayout.Tab?) {
                if (tab == null) {
                    binding.tabLayout.getTabAt(0)?.m() // no tab given: fall back to the first tab
                } else {
                    // Only the tab at index 0 maps to OPEN, and any other tab is treated as
                    // CLOSED.
                    if (tab == binding.tabLayout.getTabAt(0)) {
                        viewModel.selectTab(ReportTab.OPEN)
                    } else {
                        viewModel.selectTab(ReportTab.CLOSED)
                    }
                }
            }

            override fun a(tab: TabLayout.Tab?) {}
            override fun c(tab: TabLayout.Tab?) {}
        })
        val layoutManager = WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        val itemAnimator = binding.recyclerView.itemAnimator
        // The animator is read, changed and set back, so the list keeps its default animations
        // apart from the remove duration.
        itemAnimator?.removeDuration = 250
        binding.recyclerView.itemAnimator = itemAnimator

        binding.refreshLayout.setOnRefreshListener {
            viewModel.reloadReports()
        }

        // The retry button in the error view reloads the same way as pull-to-refresh does.
        view.findViewById<MaterialButton>(R.id.btnRetry).setOnClickListener {
            viewModel.reloadReports()
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to the activity, so selectedTab and loaded state survive this
        // fragment's view being recreated.
        viewModel = requireActivity().run { ViewModelProviders.of(this, factory).get(HistoryViewModel::class.java) }
        // Observers are tied to viewLifecycleOwner, so callbacks that use binding stop when the
        // view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner, LiveDataObserver(::renderViewState))
        viewModel.navigation.observe(viewLifecycleOwner, LiveDataObserver(::navigate))
        viewModel.reportsNumber.observe(viewLifecycleOwner, LiveDataObserver(::updateReportsNumber))
        viewModel.reportUpdates.observe(viewLifecycleOwner, LiveDataObserver(::updateReportUpdatesNumber))

        // The tab is restored from the ViewModel. Index 0 is always OPEN and index 1 is CLOSED,
        // matching the listener above.
        if (viewModel.selectedTab == ReportTab.OPEN) {
            binding.tabLayout.getTabAt(0)?.m()
        } else {
            binding.tabLayout.getTabAt(1)?.m()
        }

        adapter.setOnItemClick(viewModel::onReportOpened)
        adapter.setOnDeleteClick(::onReportDelete)
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        // Reports are reloaded after every activity result, whatever the request or result code,
        // and even when data is null.
        viewModel.reloadReports()
    }

    private fun onReportDelete(report: HistoryViewModel.HistoryReport) {
        if (report.isDraft) {
            // jump to edit draft
            viewModel.editDraft(report.id)
        } else {
            if (userRepository.isLocationEnabled) {
                activity?.let { activity ->
                    DialogHelper.showDeleteReportDialog(activity) { dontAskAgain ->
                        if (dontAskAgain) {
                            CompositeAnalyticsTracker.trackEventById(R.string.track_dont_ask_again,
                                getString(R.string.track_key_report_id) to report.id)
                        }
                        userRepository.setSoundEnabled(!dontAskAgain)
                        viewModel.deleteReport(report.id)
                    }
                }
            } else {
                viewModel.deleteReport(report.id)
            }
        }
    }

    override fun onPause() {
        // The dialog reference is cleared so a later pause does not act on a dialog that is
        // already gone.
        activeDialog?.dismiss()
        activeDialog = null
        super.onPause()
    }

    private fun navigate(event: HistoryViewModel.NavigationEvent) {
        (activity as? HomeActivity)?.run {
            when (event) {
                is HistoryViewModel.NavigationEvent.EditDraft -> openReport(event.reportId)
                is HistoryViewModel.NavigationEvent.ViewSummary -> openReportSummary(event.reportId, event.reference, event.readOnly)
                is HistoryViewModel.NavigationEvent.ReportDeleteSuccess -> {
                    CompositeAnalyticsTracker.trackEventById(R.string.track_history_deleted,
                        getString(R.string.track_key_report_id) to event.reference)
                    showSnackbar(R.string.report_deleted)
                }
                is HistoryViewModel.NavigationEvent.NoEvent -> showSnackbar(R.string.generic_error)
            }
        }
    }

    private fun renderViewState(state: HistoryViewModel.ViewState) {
        when (state) {
            // Idle empties the list and shows only the loading view, hiding the empty and error
            // views.
            HistoryViewModel.ViewState.Idle -> {
                ViewVisibility.hide(binding.statusLayout)
                binding.refreshLayout.isRefreshing = false
                adapter.items = emptyList()

                snackbar?.s()
                pendingDialog?.dismiss()

                ViewVisibility.show(binding.viewLoading)
                ViewVisibility.hide(binding.viewEmpty)
                ViewVisibility.hide(binding.viewError)
            }

            is HistoryViewModel.ViewState.Loading -> {
                snackbar?.s()
                // If the user cancels the loading dialog, the whole activity backs out instead of
                // just closing the dialog.
                pendingDialog = activity?.let { it1 ->
                    DialogHelper.showCancelableDialog(it1) {
                        activity?.onBackPressed()
                    }
                }
            }

            is HistoryViewModel.ViewState.Content -> {
                snackbar?.s()
                pendingDialog?.dismiss()
                binding.refreshLayout.isRefreshing = false
                lifecycleScope.launch {

                    if (adapter.items.isNotEmpty()) {
                        if (state.reports.isEmpty()) { // delaying view transition when immediately before non-empty list and now empty
                            // The 300 ms wait is longer than the 250 ms remove duration set on the
                            // item animator, so removed rows can finish animating before the empty
                            // view appears.
                            delay(TimeUnit.MILLISECONDS.toMillis(300))
                        }
                    }

                    binding.viewEmpty.visibility = state.reports.isEmpty().toVisibility()
                    binding.txtEmpty.e(
                        if (viewModel.selectedTab == ReportTab.OPEN) {
                            R.string.open_reports_list_empty_title
                        } else {
                            R.string.closed_reports_list_empty_title
                        })
                }

                // The list scrolls to the top only when it grows. For example, going from 3 to 5
                // reports scrolls, but going from 5 to 5 or from 5 to 2 keeps the current
                // position.
                val currentSize = adapter.items.size
                val scrollToTop = currentSize < state.reports.size
                adapter.items = state.reports

                ViewVisibility.show(binding.statusLayout)
                ViewVisibility.hide(binding.viewLoading)

                if (scrollToTop) {
                    binding.recyclerView.l1(0)
                }
            }
            is HistoryViewModel.ViewState.ErrorState -> {
                pendingDialog?.dismiss()

                // An expired session triggers a login retry, and the request is repeated after it.
                // Any other error gets a snackbar with a retry action.
                if (state.error is SessionExpiredException) {
                    (activity as? BaseActivity)?.retryLogin {
                        viewModel.retry()
                    }
                } else {
                    // The snackbar is kept in a field so later states can reach it. If the host is
                    // not a HomeActivity, it stays null and no action is attached.
                    snackbar = (activity as? HomeActivity)?.showSnackbar(R.string.history_error)
                    snackbar?.setAction(R.string.try_again) {
                        viewModel.retry()
                    }
                }
            }
            is HistoryViewModel.ViewState.FullScreenError -> {
                ViewVisibility.hide(binding.statusLayout)
                binding.refreshLayout.isRefreshing = false
                adapter.items = emptyList()

                snackbar?.s()
                pendingDialog?.dismiss()

                ViewVisibility.hide(binding.viewLoading)
                ViewVisibility.hide(binding.viewEmpty)
                binding.viewError.setType(state.errorType)
                ViewVisibility.show(binding.viewError)
            }
            is HistoryViewModel.ViewState.DeleteCompleted -> {
                snackbar?.s()
                pendingDialog?.dismiss()
            }
        }
    }

    /**
     * This requires the host to be a HomeActivity, because this cast throws otherwise. The badge
     * shows the total across both tabs.
     */
    private fun updateReportUpdatesNumber(number: ReportUpdatesNumber) {
        (activity as HomeActivity).setBadgeCount(BottomNavItem.HISTORY, number.total)

        // open reports
        binding.tabLayout.getTabAt(0)?.g()?.let {
            it.x(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            // The flag is true only when the open count is above zero.
            it.B(number.open > 0)
        }

        binding.tabLayout.getTabAt(1)?.g()?.let {
            it.x(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            // The flag is true only when the closed count is above zero.
            it.B(number.closed > 0)
        }
    }

    /**
     * Only tabs present as keys in the map get a new label, and tabs with missing keys keep their
     * previous text.
     */
    private fun updateReportsNumber(map: Map<ReportTab, Int>) {
        map.keys.forEach { tab ->
            val count = map[tab] ?: 0
            when (tab) {
                HistoryFragment.ReportTab.OPEN -> {
                    binding.tabLayout.getTabAt(0)?.s(
                        HtmlFormatter.fromHtml(getString(R.string.report_history_tab_open_number_format, count)))
                }
                HistoryFragment.ReportTab.CLOSED -> {
                    binding.tabLayout.getTabAt(1)?.s(
                        HtmlFormatter.fromHtml(getString(R.string.report_history_tab_closed_number_format, count)))
                }
            }
        }
    }
}
