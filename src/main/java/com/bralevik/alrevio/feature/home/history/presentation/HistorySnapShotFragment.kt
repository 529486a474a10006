/*
 * Shows a short snapshot of report history, driven by the activity-scoped HistoryViewModel through
 * three LiveData streams. viewState switches between the loading skeleton and the full-screen
 * error, filteredState fills the list or the empty view, and navigation forwards events to
 * HomeActivity. Every render goes through showOnly, which shows the views it is given and hides
 * the rest of the five state views. Injection in onAttach must come before onActivityCreated reads
 * the factory, and onCreateView wires the list and buttons whose clicks call back into the view
 * model.
 */
package com.bralevik.alrevio.feature.home.history.presentation

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.ui.widget.SkeletonLoadingLayout
import com.bralevik.alrevio.ui.widget.SnapShotErrorView
import com.bralevik.alrevio.ui.widget.WrapContentLinearLayoutManager
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class HistorySnapShotFragment : Fragment() {
  /**
   * Set by AndroidSupportInjection in onAttach and first read in onActivityCreated.
   */
  @Inject
  lateinit var factory: ViewModelProvider.Factory
  /**
   * Scoped to requireActivity(), so any other fragment of the same activity that asks the
   * activity's provider for HistoryViewModel gets this same instance.
   */
  private lateinit var viewModel: HistoryViewModel
  /**
   * Created with the fragment, so it outlives each view; onDestroyView detaches it from the
   * RecyclerView.
   */
  private val adapter = FilteredHistoryAdapter()

  /**
   * If the host activity is not a HomeActivity, or the fragment has no activity, the event is
   * dropped without any effect.
   */
  private fun navigate(event: HistoryViewModel.ScreenEvent) {
    val homeActivity = activity as? HomeActivity
    if (homeActivity != null) {
      when (event) {
        is HistoryViewModel.ScreenEvent.EditDraft -> homeActivity.openReport(event.draftReportId)
        is HistoryViewModel.ScreenEvent.ViewSummary -> homeActivity.openReportSummary(
          event.sentReportId,
          event.reportStatus,
          event.showUpdates
        )
        is HistoryViewModel.ScreenEvent.ReportDeleteSuccess -> {
          // Logs the deletion, passing the deleted report id under the key read from
          // custom_field_reason.
          CompositeAnalyticsTracker.trackEventById(
            R.string.draft_report_deleted,
            homeActivity.getString(R.string.custom_field_reason) to event.deletedReportId
          )
          homeActivity.showSnackbar(R.string.report_summary_delete_success)
        }
        is HistoryViewModel.ScreenEvent.NoEvent -> {
          homeActivity.showSnackbar(R.string.report_open_empty_message)
        }
      }
    }
  }

  /**
   * Locked reports are ignored without any feedback, and no delete request reaches the view model.
   */
  private fun onReportDelete(report: HistoryViewModel.HistoryReport) {
    if (!report.isLocked) {
      viewModel.deleteReport(report.id)
    }
  }

  /**
   * Only Content states are drawn here; any other state passed in leaves the screen unchanged.
   */
  private fun renderActivities(state: HistoryViewModel.ScreenState) {
    if (state is HistoryViewModel.ScreenState.Content) {
      if (state.reports.isEmpty()) {
        val subtitle = requireView().findViewById<TextView>(R.id.txtTitle)
        subtitle.setText(R.string.home_activity_title)

        showOnly(
          subtitle,
          requireView().findViewById<LinearLayout>(R.id.viewNoActivities)
        )

        // Clears the adapter so rows from an earlier non-empty state do not stay bound.
        adapter.items = emptyList()

      } else {
        // Formats with the shown count capped at 3 and the total, so 7 reports give 3 and 7, and 2
        // reports give 2 and 2.
        val title = getString(R.string.history_activities_count).run {
          this.format(state.reports.size.coerceAtMost(3), state.reports.size)

        }

        val name = getString(R.string.home_activity_title) + " " + title
        val subtitle = requireView().findViewById<TextView>(R.id.txtTitle)
        val spannableString = SpannableStringBuilder(name).apply {
          val smallTextBlack = TextAppearanceSpan(
            requireContext(),
            R.style.TextAppearance_Snapsnd_SubTitleSmall
          )

          var start = 0
          // The first span runs from 0 to where the count text starts, so it covers the heading
          // and the joining space.
          var end = name.indexOf(title)
          this.setSpan(smallTextBlack, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

          val smallTextGrey = TextAppearanceSpan(
            requireContext(),
            io.intercom.android.R.style.TextAppearance_MaterialComponents_Body2
          )

          // The second span runs from the start of the count text to the end of the string.
          start = name.indexOf(title)
          end = name.length

          this.setSpan(smallTextGrey, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        subtitle.text = spannableString

        showOnly(
          subtitle,
          requireView().findViewById<Group>(R.id.viewActivities)
        )

        adapter.items = state.reports
      }
    }
  }

  /**
   * Idle shows only the skeleton, hiding the title as well, while FullScreenError shows the title
   * beside the error view.
   */
  private fun renderViewState(state: HistoryViewModel.ScreenState) {
    // Content states are not handled here; they arrive through filteredState and renderActivities.
    if (state == HistoryViewModel.ScreenState.Idle) {
      showOnly(requireView().findViewById<SkeletonLoadingLayout>(R.id.viewLoading))
    } else if (state is HistoryViewModel.ScreenState.FullScreenError) {
      showOnly(requireView().findViewById<TextView>(R.id.txtTitle), requireView().findViewById<SnapShotErrorView>(R.id.viewActivitiesError))
    }
  }

  // Shows the given views and hides the other state views.
  private fun showOnly(vararg views: View) {
    // These five views are the only ones showOnly toggles; a view passed in that is not listed
    // here is left unchanged.
    val list = listOf(
      requireView().findViewById<SkeletonLoadingLayout>(R.id.viewLoading),
      requireView().findViewById<Group>(R.id.viewActivities),
      requireView().findViewById<LinearLayout>(R.id.viewNoActivities),
      requireView().findViewById<SnapShotErrorView>(R.id.viewActivitiesError),
      requireView().findViewById<TextView>(R.id.txtTitle)
    )
    list.forEach {
      if (views.contains(it)) it.show()
      else it.hide()
    }
  }


  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    viewModel = ViewModelProvider(requireActivity(), factory)[HistoryViewModel::class.java]

    // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the render
    // methods' requireView calls only run while a view exists.
    viewModel.viewState
      .observe(viewLifecycleOwner, LiveDataObserver { renderViewState(it) })
    viewModel.filteredState.observe(viewLifecycleOwner, LiveDataObserver { renderActivities(it) })

    viewModel.navigation.observe(viewLifecycleOwner, LiveDataObserver { navigate(it) })

    // The adapter callbacks are assigned here rather than where the adapter is created, because
    // they need the view model.
    adapter.onItemClick = {
      viewModel.onReportOpened(it)
    }

    adapter.onDeleteClick = {
      onReportDelete(it)
    }
  }

  override fun onAttach(context: Context) {
    // Injects before super.onAttach, so the factory is set before any later lifecycle step uses
    // it.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  override fun onDestroyView() {
    // Clearing the adapter drops the old RecyclerView's link to the long-lived adapter, so the
    // destroyed view hierarchy is not kept through it.
    view?.findViewById<RecyclerView>(R.id.recyclerReports)?.adapter = null
    super.onDestroyView()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(
      R.layout.snapshot_fragment_home_snapshot,
      container,
      false
    )

    view.findViewById<RecyclerView>(R.id.recyclerReports).layoutManager =
      WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    view.findViewById<RecyclerView>(R.id.recyclerReports).adapter = adapter

    // View all switches the host to the HISTORY bottom navigation tab.
    view.findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
      (activity as? HomeActivity)?.selectBottomNavItem(BottomNavItem.HISTORY)
    }

    // Retry only asks for a reload; the new state comes back through the viewState and
    // filteredState observers.
    view.findViewById<SnapShotErrorView>(R.id.viewActivitiesError).bindRetryAction {
      viewModel.reloadReports()
    }

    view.findViewById<MaterialButton>(R.id.btnNewReport).setOnClickListener {
      (activity as? HomeActivity)?.openNewReport()
    }

    return view
  }

}
