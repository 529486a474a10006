/*
 * Drives a report screen where a map preview sits under a bottom sheet listing incident types for
 * the chosen location. Once the activity exists it builds the shared view model, then, in a posted
 * layout pass, sizes the sheet and content from the root height and subscribes to incident-type
 * and location LiveData. Those observers pick one of three panes through showOnlyView: the
 * incident list group, a one-line action message, or a state panel with a retry button. Picking an
 * incident type, from the list or the search dropdown, either opens an info or call-recommended
 * activity for a result, or moves the host activity on to report details.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.AdapterView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.core.report.location.base.BaseMvpFragment
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.CallRecommendedActivity
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentDetailsViewModel
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentInfoActivity
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentTypesFragment
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.hideKeyboard
import com.bralevik.alrevio.util.visible
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import kotlinx.android.synthetic.main.fragment_report.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.dimen

/**
 * Acts as the callbacks target for each IncidentTypesFragment it creates, so list navigation and
 * selection come back into this fragment.
 */
class NewReportFragment : BaseMvpFragment(),
    IncidentTypesFragment.IncidentTypesCallbacks {

    /**
     * Resolved on first use from the child fragment manager; the cast throws if R.id.mapFragment
     * holds a different fragment type, and it is only touched after the view exists.
     */
    private val mapFragment: ReportLocationPreviewFragment by lazy {
        childFragmentManager.findFragmentById(R.id.mapFragment) as ReportLocationPreviewFragment
    }
    /**
     * Assigned in onActivityCreated before measureViews, whose observers and listeners read it;
     * any earlier access throws.
     */
    private lateinit var incidentDetailsViewModel: IncidentDetailsViewModel
    /**
     * Set by measureViews before any observer is registered, so showOnlyView never applies the
     * initial zero to the content layout.
     */
    private var contentHeight = 0

    companion object {
        /**
         * Kept in the companion, so the first non-zero root height measured is shared by every
         * later instance in the same process and is never re-measured.
         */
        private var reportHeight: Int = 0
    }

    /**
     * Used by the up button when there is nothing to pop; it also resets the scroll of the first
     * IncidentTypesFragment child, if one exists.
     */
    private fun collapsePromptSheet() {
        val bottomSheet = BottomSheetBehavior.from(this.requireView().promptIncidentType)
        bottomSheet.q0(BottomSheetBehavior.STATE_COLLAPSED)
        val fragment = childFragmentManager.fragments
            .firstOrNull { it is IncidentTypesFragment } as? IncidentTypesFragment
        fragment?.resetScroll()
    }

    private fun measureViews() {
        // The work is posted to layoutRoot so the heights below are read after the view has been
        // laid out.
        viewLifecycleOwner.lifecycleScope.launch {
            this@NewReportFragment.requireView().layoutRoot.post {
                // A null activity is not a ReportActivity, so it also takes the dimension
                // fallback.
                val toolbarHeight = activity.let {
                    if (it is ReportActivity) {
                        // Adjust height based on displayed toolbar
                        it.toolbarHeight()
                    } else {
                        // Fall back to the default toolbar height
                        AlreVioApplication.getContext().resources.getDimensionPixelSize(R.dimen.toolbar_height)
                    }
                }

                // Capture the reference of the report activity full screen height
                if (reportHeight == 0) {
                    // Only written while still zero; a root that has not been measured yet reports
                    // zero, and the next pass tries again.
                    reportHeight = this@NewReportFragment.requireView().layoutRoot.height
                }
                // Example: reportHeight 2000, toolbar 150 and search bar 120 give mapHeight 1730;
                // a prompt padding of 40 then makes the value passed to m0 equal to 1770, since
                // the padding is added, not subtracted.
                val mapHeight = (reportHeight - toolbarHeight) -
                    this@NewReportFragment.requireView().layoutRoot.context.dimen(R.dimen.search_bar_height)
                val mapHeightMinusPromptPadding =
                    mapHeight + this@NewReportFragment.requireView().layoutRoot.context.dimen(R.dimen.large_incident_types_prompt_padding)

                val bottomSheet = BottomSheetBehavior.from(this@NewReportFragment.requireView().promptIncidentType)
                bottomSheet.m0(mapHeightMinusPromptPadding)

                val bottomSheetMinHeight = BottomSheetBehavior.from(this@NewReportFragment.requireView().promptIncidentType)
                bottomSheetMinHeight.q0(BottomSheetBehavior.STATE_COLLAPSED)

                val layoutContent = this@NewReportFragment.requireView().layoutContent

                // contentHeight is the padded height plus the pull button height, for example 1770
                // + 60 = 1830, and is kept so showOnlyView can restore it for the non-list panes.
                layoutContent.layoutParams = layoutContent.layoutParams.apply {
                    contentHeight = mapHeightMinusPromptPadding +
                        this@NewReportFragment.requireView().layoutRoot.context.dimen(R.dimen.large_incident_types_prompt_pull_button_height)
                    height = contentHeight
                }

                val mapFragmentView = this@NewReportFragment.requireView().layoutRoot.findViewById<View>(R.id.mapFragment)
                val mapFragmentLayoutParams = mapFragmentView.layoutParams
                (mapFragmentLayoutParams as? CoordinatorLayout.LayoutParams)?.setMargins(0, toolbarHeight, 0, 0)
                mapFragmentView.layoutParams = mapFragmentLayoutParams

                mapFragmentView.visible()

                mapFragment.setOnMapInteractionListener {
                    onMapInteraction()
                }

                // Observers are registered last, after every height is set, so their render
                // callbacks size panes with measured values.
                incidentDetailsViewModel.incidentTypesViewState()
                    .observe(viewLifecycleOwner, LiveDataObserver(::renderSelectedIncidentType))

                locationViewModel().locationSync()
                    .observe(viewLifecycleOwner, LiveDataObserver(::renderLocationSync))

                locationViewModel().locationAvailable()
                    .observe(viewLifecycleOwner, LiveDataObserver(::renderLocationAvailable))
            }
        }
    }

    /**
     * Checks in order: the info screen when it is enabled and both texts are non-blank, then the
     * call-recommended screen, then straight to report details. Nothing happens unless the host is
     * a ReportActivity.
     */
    private fun showIncidentInfoOrCall(incidentType: IncidentType) {
        (activity as? ReportActivity)?.let {
            // orEmpty turns missing text into an empty string, which the blank checks below
            // reject.
            val incidentInfoTitle = incidentType.incidentInfoTitle.orEmpty()
            val incidentInfoContent = incidentType.incidentInfoContent.orEmpty()

            if (incidentType.isIncidentInfoEnabled
                && !incidentInfoTitle.isBlank()
                && !incidentInfoContent.isBlank()
            ) {
                // Request code 1002 is matched in onActivityResult, where only result 100 leads to
                // report details.
                startActivityForResult(
                    IncidentInfoActivity.newIntent(it, incidentInfoTitle, incidentInfoContent),
                    1002
                )
                it.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out)
            } else if (incidentType.isCallRecommended) {
                // A call-recommended type without a contact number throws here, and the exception
                // message names its authority and type.
                val contactNumber = incidentType.contactNumber
                    ?: throw IllegalStateException("Attempting to show call recommended dialog for an incident without a contact number. Incident type: ${incidentType.authorityName} - ${incidentType.name}")

                // Request code 1001 is matched in onActivityResult, which handles results 100 and
                // 101.
                startActivityForResult(
                    CallRecommendedActivity.newIntent(
                        it,
                        incidentType.authorityName,
                        contactNumber,
                        incidentType.callRecommendedNote,
                        incidentType.isCallOnly
                    ),
                    1001
                )
                it.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out)
            } else {
                it.showReportDetails()
            }
        }
    }

    private fun clearSearchFocus() {
        // Hides the keyboard through the activity and drops focus from the search bar, so the
        // dropdown and keyboard go away together.
        activity?.let { hideKeyboard(it) }
        this.requireView().incidentTypeSearchBar.clearFocus()
    }

    private fun renderLocationAvailable(locationAvailable: LocationViewModel.LocationAvailableViewState) {
        when (locationAvailable) {
            // Unavailable and Required show the same state panel with different strings; both
            // retry buttons ask the map fragment for the current location again.
            LocationViewModel.LocationAvailableViewState.Unavailable -> this.showActionMessageState(
                R.string.location_unavailable_title,
                R.string.location_unavailable_message,
                R.string.location_unavailable_retry,
                onClick = {
                    mapFragment.requestCurrentLocation()
                }
            )
            LocationViewModel.LocationAvailableViewState.Required -> this.showActionMessageState(
                R.string.location_required_title,
                R.string.location_required_message,
                R.string.location_required_retry,
                onClick = {
                    mapFragment.requestCurrentLocation()
                }
            )
            LocationViewModel.LocationAvailableViewState.Available -> {
                // When the location is available but none is selected yet, it goes through
                // renderLocationSync(true), which clears the types and shows the server message.
                if (locationViewModel().selectedLocation().value == null) this.renderLocationSync(
                    true
                )
            }
        }
    }

    /**
     * Only a true value has an effect; false is ignored.
     */
    private fun renderLocationSync(centerCameraAtLocation: Boolean) {
        if (centerCameraAtLocation) {
            incidentDetailsViewModel.clearIncidentTypes()
            this.showActionMessage(R.string.cant_connect_to_server_message)
        }
    }

    private fun renderSelectedIncidentType(
        incidentTypesViewState: IncidentDetailsViewModel.IncidentTypesViewState
    ) {
        when (incidentTypesViewState) {
            is IncidentDetailsViewModel.IncidentTypesViewState.Loaded -> {
                // Returns early while childFragmentManager.t0() is true, leaving the current list
                // and back stack untouched.
                if (childFragmentManager.t0()) return

                // F0 is called with a null name and the inclusive flag before the list group is
                // shown and a new list fragment is built.
                childFragmentManager.F0(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                val incidentTypesGroup = this.requireView().groupIncidentType
                showOnlyView(incidentTypesGroup)

                // The unique ids of every loaded type are passed to the new list fragment as its
                // filter.
                val filterUniqueIds =
                    arrayListOf(*incidentTypesViewState.incidentTypes.map { it.uniqueId }.toTypedArray())

                val userLocation = locationViewModel().selectedLocation().value

                // Without a selected location no list fragment is added and the search options
                // stay as they were, though the list group is still shown.
                userLocation?.let { location ->
                    val fragment = IncidentTypesFragment.newInstance(
                        location,
                        null,
                        filterUniqueIds,
                        callbacks = this
                    )

                    // Same chain as in showIncidentTypes, but with no custom animations and the
                    // fixed label "Incident Types".
                    childFragmentManager.i()
                        .apply {
                            r(R.id.fragmentIncidentType, fragment)
                            h("Incident Types")
                            j()
                        }

                    // Each Loaded state rebuilds the search adapter and replaces the search bar
                    // listeners.
                    setIncidentTypeSearchOptions(incidentTypesViewState.incidentTypes)
                }
            }
            IncidentDetailsViewModel.IncidentTypesViewState.Empty -> {
                // Shows the no-type message in the action pane before clearing the list.
                this.showActionMessage(R.string.no_incident_type_message)

                // Remove the stack if there are any fragments stacks
                childFragmentManager.F0(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                // Kill the main incident type fragment, if any
                this.requireView().fragmentIncidentType.removeAllViews()
            }
            IncidentDetailsViewModel.IncidentTypesViewState.Error -> {
                // The retry button resyncs the selected location; with no selection it does
                // nothing.
                this.showActionMessageState(
                    R.string.no_incident_type_high_alert_message,
                    R.string.no_incident_type_unhandled_message,
                    R.string.refresh,
                    onClick = {
                        locationViewModel().selectedLocation().value?.let { location ->
                            locationViewModel()
                                .syncLocation(
                                    location
                                )
                        }
                    }
                )
                showOnlyView(this.requireView().layoutState)
            }
        }
    }

    /**
     * Each call replaces the adapter and both listeners, so only the latest list of incident types
     * can be searched.
     */
    private fun setIncidentTypeSearchOptions(incidentTypes: List<IncidentType>) {
        val searchViewAdapter =
            IncidentTypeSearchAdapter(
                incidentTypes
            )

        this.requireView().incidentTypeSearchBar.setAdapter(searchViewAdapter)
        this.requireView().incidentTypeSearchBar.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val bottomSheetView = this@NewReportFragment.requireView().promptIncidentType
                val behavior = BottomSheetBehavior.from(bottomSheetView)
                // Focusing the search bar passes STATE_EXPANDED to q0 on the sheet behavior.
                behavior.q0(BottomSheetBehavior.STATE_EXPANDED)

                // Runs in the view lifecycle scope, so the delayed filter and dropdown are
                // cancelled if the view is destroyed within the 500 ms.
                viewLifecycleOwner.lifecycleScope.launch {
                    // Wait briefly before filtering and showing the drop down
                    delay(500)
                    searchViewAdapter.SearchFilter()
                        .filter(this@NewReportFragment.requireView().incidentTypeSearchBar.text)
                    this@NewReportFragment.requireView().incidentTypeSearchBar.showDropDown()
                }

                val fragment = childFragmentManager.fragments
                    .firstOrNull { it is IncidentTypesFragment } as? IncidentTypesFragment

                // Touching the list clears search focus and returns false so the touch is not
                // consumed and the list still scrolls.
                fragment?.setOnListTouchListener { _, _ ->
                    clearSearchFocus()
                    return@setOnListTouchListener false
                }
            }
        }

        this.requireView().incidentTypeSearchBar.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val searchResult = searchViewAdapter.getItem(position)
                searchResult.let { incidentType ->
                    incidentDetailsViewModel.selectIncidentType(
                        incidentType,
                        incidentType.categories.toSet()
                    )
                    showIncidentInfoOrCall(incidentType)
                }
            }
    }

    // BOTTOM SHEET
    private fun showOnlyView(view: View) {
        // Exactly the passed pane stays visible; a view outside this array is shown while all
        // three panes are hidden.
        val groups = arrayOf(
            this@NewReportFragment.requireView().groupIncidentType,
            this@NewReportFragment.requireView().layoutAction,
            this@NewReportFragment.requireView().layoutState
        )

        view.visible()

        val layoutContent = this@NewReportFragment.requireView().layoutContent
        layoutContent.layoutParams = layoutContent.layoutParams.apply {
            // Example: the list group gets reportHeight minus prompt padding, 2000 - 40 = 1960,
            // while the other panes get contentHeight, such as 1830.
            if (view != this@NewReportFragment.requireView().groupIncidentType) {
                height = contentHeight
            } else {
                val dimenHeight =
                    this@NewReportFragment.requireView().layoutRoot.context.dimen(R.dimen.large_incident_types_prompt_padding)
                height =
                    reportHeight - dimenHeight
            }
        }

        groups.forEach {
            if (it != view) {
                it.hide()
            }
        }
    }

    /**
     * Driven by onSlide: at an offset of 0.9 or more the swipe hint is replaced by the title
     * group.
     */
    private fun toggleSwipeHint(isExpanded: Boolean) {
        if (isExpanded) {
            this.requireView().txtSwipeUp.hide()
            this.requireView().groupTitle.visible()
        } else {
            this.requireView().txtSwipeUp.visible()
            this.requireView().groupTitle.hide()
        }
    }

    /**
     * Sets the text, then switches to the action pane, which gets the contentHeight.
     */
    private fun showActionMessage(@StringRes errorMessage: Int) {
        this@NewReportFragment.requireView().txtActionMessage.setText(errorMessage)
        this.showOnlyView(this@NewReportFragment.requireView().layoutAction)
    }

    /**
     * Each call replaces the button's click listener, so only the latest retry action runs.
     */
    private fun showActionMessageState(
        @StringRes title: Int,
        @StringRes content: Int,
        @StringRes message: Int,
        onClick: () -> Unit
    ) {
        this@NewReportFragment.requireView().txtStateTitle.setText(title)
        this@NewReportFragment.requireView().txtStateMessage.setText(content)
        this@NewReportFragment.requireView().btnStateAction.setText(message)
        this@NewReportFragment.requireView().btnStateAction.setOnClickListener {
            onClick()
        }

        this.showOnlyView(this@NewReportFragment.requireView().layoutState)
    }

    // INCIDENT TYPES
    override fun showIncidentTypes(
        location: Location,
        primaryCategory: IncidentType.Category?,
        incidentTypeUniqueIds: List<String>,
        title: String,
        toolbarVisible: Boolean,
        @DrawableRes upIconResId: Int
    ) {
        // Called back by a list fragment to open a deeper level; the title doubles as the label
        // passed to h.
        val fragment = IncidentTypesFragment.newInstance(
            location,
            primaryCategory,
            incidentTypeUniqueIds,
            title,
            toolbarVisible,
            upIconResId,
            this
        )

        childFragmentManager.i()
            .apply {
                setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
                r(R.id.fragmentIncidentType, fragment)
                h(title)
                j()
            }

        val bottomSheet = BottomSheetBehavior.from(this.requireView().promptIncidentType)
        // After the next level is set up, STATE_EXPANDED is passed to q0 so the new list is fully
        // visible.
        bottomSheet.q0(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onIncidentTypeSelected(
        primaryCategory: IncidentType.Category?,
        selectedIncidentTypeId: String
    ) {
        // Looks the type up by id within the primary category; a null result is ignored.
        val incidentType =
            incidentDetailsViewModel.findIncidentType(selectedIncidentTypeId, primaryCategory)

        (incidentType)?.let {
            showIncidentInfoOrCall(it)
        }
    }

    /**
     * A null title falls back to "Incident Types".
     */
    fun setTitleAndIcon(title: String?, @DrawableRes upIconResId: Int) {
        this.requireView().imgUp.setImageResource(upIconResId)
        this.requireView().txtTitle.text = title ?: "Incident Types"
    }

    override fun onBackPressed(): Boolean {
        // When childFragmentManager.b0() exceeds 1 it calls D0() and reports the back press as
        // handled; otherwise the host handles it.
        return if (childFragmentManager.b0() > 1) {
            childFragmentManager.D0()
            true
        } else {
            false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Order matters: the presenter starts, then the view model is built, and measureViews runs
        // last because its observers use incidentDetailsViewModel.
        super.onActivityCreated(savedInstanceState)

        (activity as? ReportActivity)?.let { reportActivity ->
            reportActivity.supportActionBar?.r(R.string.report_beta_tag)
            reportActivity.setLoading(false)
        }

        presenter().start()

        // Scoped to the activity, so fragments of the same activity get the same instance, and it
        // is attached to the report view model.
        incidentDetailsViewModel =
            ViewModelProviders.of(
                requireActivity() as AppCompatActivity,
                viewModelFactory
            ).get(
                IncidentDetailsViewModel::class.java
            ).apply {
                attach(reportViewModel())
            }

        this@NewReportFragment.measureViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 901 is forwarded unchanged to the map fragment.
        if (requestCode == 901) {
            mapFragment.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 1001) {
            // Result 101 resets the report view model and finishes the activity; result 100 moves
            // on to report details, and any other result is dropped.
            if (resultCode == 101) {
                reportViewModel().reset()

                // Finish the report activity
                activity?.finish()
            } else if (resultCode == 100) {
                (activity as? ReportActivity)?.showReportDetails()
            }
        } else if (requestCode == 1002) {
            if (resultCode == 100) {
                (activity as? ReportActivity)?.showReportDetails()
            }
        } else {
            // Only codes other than 901, 1001 and 1002 reach the superclass.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_report, container, false)

    override fun onStart() {
        super.onStart()
        // While started, the window does not resize for the keyboard, so the measured sheet
        // heights stay valid.
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onStop() {
        // Resize mode is restored before stopping, so other screens of the activity get the
        // default behaviour back.
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val behavior = BottomSheetBehavior.from(view.promptIncidentType)
        // The callback object passed to M ties the sheet's movement to the scrim, the swipe hint
        // and search focus.
        behavior.M(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // A NaN offset is skipped so it never reaches the alpha or the hint toggle.
                if (java.lang.Float.isNaN(slideOffset)) return
                val scrimView = this@NewReportFragment.requireView().promptScrimView

                // The scrim alpha scales with the offset, so an offset of 0.5 gives 0.2 and a full
                // offset of 1.0 gives 0.4.
                scrimView.alpha = slideOffset * 0.4f
                toggleSwipeHint(slideOffset >= 0.9f)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Dragging with an empty list container passes STATE_COLLAPSED to q0 and
                    // returns before search focus is touched.
                    if (this@NewReportFragment.requireView().fragmentIncidentType.childCount == 0) {
                        behavior.q0(BottomSheetBehavior.STATE_COLLAPSED)
                        return
                    }
                }

                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Any other drag clears search focus, which closes the keyboard and the
                    // dropdown.
                    clearSearchFocus()
                }
            }
        })

        view.imgUp.setOnClickListener {
            // The same b0() check as onBackPressed; with nothing to pop, it collapses the sheet
            // instead.
            if (childFragmentManager.b0() > 1) {
                childFragmentManager.D0()
            } else {
                collapsePromptSheet()
            }
        }
    }

    // ADDRESS RESULT
    override fun onLocationSelected(location: Location) {
        // The location and its address are stored on the report view model before the sync request
        // is made.
        reportViewModel().setLocation(location)
        reportViewModel().setAddress(location.address)
        locationViewModel().syncLocation(location)
    }
}
