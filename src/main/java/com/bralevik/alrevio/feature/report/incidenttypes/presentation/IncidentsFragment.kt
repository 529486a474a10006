/*
 * Hosts the incident-type picker of the report flow: a search field with a dropdown, over a
 * container of stacked IncidentTypesFragment children. On first creation it adds a root list of
 * every type held by the activity-scoped view model. Category drill-downs come in through
 * openIncidentReport and push more children, and onBackPressed pops them one at a time. Picks from
 * a list or from the dropdown go through the view model and then handleIncidentSelection. That
 * method opens an info screen or a call-recommended screen, or advances the report, and
 * onActivityResult maps those screens' result codes to continuing or discarding the draft.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.SearchFieldBinding
import com.bralevik.alrevio.feature.report.base.presentation.BackPressHandler
import com.bralevik.alrevio.feature.report.base.presentation.BaseReportFragment
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity
import com.bralevik.alrevio.feature.report.map.presentation.IncidentTypeAdapter
import com.bralevik.alrevio.util.KeyboardUtils
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This is the main view of an incident report screen. It displays a search bar for incident types.
 */
class IncidentsFragment : BaseReportFragment(), IncidentTypesFragment.IncidentTypesNavigator, BackPressHandler {

    /**
     * Scoped to the host activity, so it outlives this fragment and is shared with the activity.
     */
    private val viewModel: IncidentDetailsViewModel by activityViewModels()
    private lateinit var binding: SearchFieldBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchFieldBinding.inflate(inflater)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Runs before super so the view model saves its types while instance state is being saved.
        viewModel.saveIncidentTypes()
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // if there are no child fragments then load all types
        if (childFragmentManager.backStackEntryCount == 0) {
            // Restored children come back with the back stack, so this branch runs only on a first
            // creation and the root list is never added twice.
            val incidentTypes = viewModel.incidentTypes
            // Example: types with uniqueIds a and b give the list [a, b], which becomes the root
            // child's incidentTypeUniqueIds.
            val viewingTypes = arrayListOf(*incidentTypes.map { it.uniqueId }.toTypedArray())
            // With no location yet, no child is added and the search field gets no adapter or
            // listeners.
            val location = reportModel.location.value

            location?.let {
                val fragment = IncidentTypesFragment.newInstance(
                    title = getString(R.string.snap_incident_list_title),
                    location = it,
                    category = null,
                    incidentTypeUniqueIds = viewingTypes
                )
                // The root is also put on the back stack, which is why onBackPressed pops only
                // while the count is above one.
                childFragmentManager
                    .beginTransaction()
                    .add(binding.container.id, fragment)
                    .addToBackStack("")
                    .commit()
                setIncidentTypeSearchOptions(incidentTypes)
            }
        }
        (activity as? ReportActivity)?.let { reportActivity ->
            reportActivity.supportActionBar?.setTitle(R.string.snap_incident_list_title)
            reportActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_snap_back)
            reportActivity.setBottomBarVisible(false)
        }
    }

    private fun setIncidentTypeSearchOptions(incidentTypes: List<IncidentType>) {
        val viewAdapter = IncidentTypeAdapter(incidentTypes)
        binding.autoCompleteText.setAdapter(viewAdapter)
        binding.autoCompleteText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The 500 ms wait runs in the view's lifecycle scope, so it is cancelled if the
                // view is destroyed first; then the current text is filtered and the dropdown is
                // opened.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(500)
                    val viewFilter = viewAdapter.IncidentTypeFilter()
                    viewFilter.filter(binding.autoCompleteText.text)
                    binding.autoCompleteText.showDropDown()
                }

                // Only the first IncidentTypesFragment child gets a scroll listener, which hides
                // the keyboard and clears focus from the search field.
                val fragment = childFragmentManager.fragments.filterIsInstance<IncidentTypesFragment>()
                fragment.firstOrNull()?.let { it ->
                    it.setScrollTouchListener { _, _ ->
                        activity?.let { activity -> KeyboardUtils.hideKeyboard(activity) }
                        binding.autoCompleteText.clearFocus()
                        false
                    }
                }
            }
        }
        // A dropdown pick is selected with the type's first category, or with null when the type
        // has none.
        binding.autoCompleteText.setOnItemClickListener { _, _, position, _ ->
            viewAdapter.getItem(position).let { item ->
                handleIncidentSelection(viewModel.selectIncidentType(item, item.categories.firstOrNull()))
            }
        }
    }

    /**
     * Pushes a child list for the chosen category with side-slide animations. A null category
     * gives an empty title and an unnamed back stack entry.
     */
    override fun openIncidentReport(
        location: Location,
        selectedCategory: IncidentType.Category?,
        incidentTypeUniqueIds: List<String>,
        isApprovedAuthoritiesOnly: Boolean,
        selectedIncidentTypeId: Int
    ) {
        val fragment = IncidentTypesFragment.newInstance(
            title = selectedCategory?.displayName ?: "",
            location = location,
            category = selectedCategory,
            incidentTypeUniqueIds = incidentTypeUniqueIds,
            groupInCategories = isApprovedAuthoritiesOnly,
            upIconResId = selectedIncidentTypeId
        )

        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_right_zoom_in,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left_zoom_in,
                R.anim.slide_out_to_right
            )
            .add(binding.container.id, fragment)
            .addToBackStack(selectedCategory?.name)
            .commit()
    }

    override fun openIncidentType(category: IncidentType.Category?, selectedIncidentTypeId: String) {
        // If the view model returns null for this id, the pick is ignored.
        viewModel.selectIncidentTypeById(selectedIncidentTypeId, category)?.let { incidentType ->
            handleIncidentSelection(incidentType)
        }
    }

    /**
     * Takes the first matching case. It shows the info screen when info is enabled and both texts
     * are non-blank. Otherwise it shows the call-recommended screen when a call is recommended,
     * and otherwise it advances the report. Example: info enabled but with a blank title falls
     * through to the call check. Nothing happens unless the host is a ReportActivity.
     */
    private fun handleIncidentSelection(incidentType: IncidentType) {
        (activity as? ReportActivity)?.let { reportActivity ->
            CompositeAnalyticsTracker.trackEventById(R.string.analytics_event_select_incident)
            // Null texts become empty here, so the isNotBlank checks below also reject null.
            val incidentInfoTitle = incidentType.incidentInfoTitle ?: ""
            val incidentInfoContent = incidentType.incidentInfoContent ?: ""
            if (incidentType.isIncidentInfoEnabled && incidentInfoTitle.isNotBlank() && incidentInfoContent.isNotBlank()) {
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(
                    IncidentInfoActivity.createIntent(
                        context = reportActivity,
                        title = incidentInfoTitle,
                        content = incidentInfoContent
                    ),
                    REQUEST_CODE_INCIDENT_INFO
                )
                reportActivity.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out)
            } else if (incidentType.isCallRecommended) {
                val authorityNumber = incidentType.contactNumber
                // A call-recommended type must carry a contact number; otherwise check throws
                // IllegalStateException naming the authority and the type.
                check(authorityNumber != null) {
                    "Attempting to show call recommended dialog for an incident without a contact number. Incident type: ${incidentType.authorityName} - ${incidentType.name}"
                }
                startActivityForResult(
                    CallRecommendedActivity.createIntent(
                        context = reportActivity,
                        authorityName = incidentType.authorityName,
                        incidentPhoneNumber = authorityNumber,
                        note = incidentType.callRecommendedNote,
                        callOnly = incidentType.isCallOnly
                    ),
                    REQUEST_CODE_CALL_RECOMMENDED
                )
                reportActivity.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out)
            } else {
                reportActivity.onNextClicked()
            }
        }
    }

    /**
     * Only the listed result codes act. A canceled result, such as the info screen's close icon,
     * does nothing and leaves the user on the picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_INCIDENT_INFO -> when (resultCode) {
                RESULT_CODE_OPTION_SEND_REPORT -> (activity as? ReportActivity)?.onNextClicked()
            }
            REQUEST_CODE_CALL_RECOMMENDED -> when (resultCode) {
                RESULT_CODE_OPTION_SEND_REPORT -> (activity as? ReportActivity)?.onNextClicked()
                RESULT_CODE_LOCATION_OUTSIDE_OF_BOUNDS -> {
                    // Dismiss the current report
                    reportModel.discardDraft()
                    activity?.finish()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The root list counts as one entry, so back is consumed only while a category level sits
     * above it. With one entry it returns false and leaves the back press to the caller.
     */
    override fun onBackPressed(): Boolean {
        return if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    /**
     * The request codes tell the two launched screens apart. Code 100 is the one
     * IncidentInfoActivity sets from its send-report button.
     */
    companion object {
        // Request Codes
        private const val REQUEST_CODE_INCIDENT_INFO = 1002
        private const val REQUEST_CODE_CALL_RECOMMENDED = 1001

        // Result Codes
        private const val RESULT_CODE_OPTION_SEND_REPORT = 100
        private const val RESULT_CODE_LOCATION_OUTSIDE_OF_BOUNDS = 101
    }
}
