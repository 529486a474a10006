/*
 * Shows the incident types for a report in two lists: an optional private section for an
 * authority, inside a coloured card, and a public list. onActivityCreated builds the view model,
 * observes its state and navigation LiveData, reads the arguments that newInstance wrote, and asks
 * the view model to load. Each state rebuilds both adapters. Row clicks go back into the view
 * model, which sends navigation events. These are passed on to the parent fragment, which must
 * implement IncidentTypesNavigator.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.report.base.presentation.BaseReportFragment
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentTypesViewModel.Navigation as NavigationEvent
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentTypesViewModel.IncidentTypesState as ViewState
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import kotlinx.android.synthetic.main.report_incident_type.*

class IncidentTypesFragment : BaseReportFragment() {

    private lateinit var typesModel: IncidentTypesViewModel
    // Resolved on the first navigation event. requireParentFragment throws if there is no parent
    // fragment, and the cast throws if the parent does not implement IncidentTypesNavigator.
    private val navigator by lazy {
        requireParentFragment() as IncidentTypesNavigator
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        typesModel = ViewModelProvider(this, viewModelFactory).get(IncidentTypesViewModel::class.java)
        // The observers are bound to viewLifecycleOwner. LiveData delivers only to owners that are
        // at least started, so render runs after the layout managers below have been set.
        typesModel.state.observe(viewLifecycleOwner, LiveDataObserver(::render))
        typesModel.navigation.observe(viewLifecycleOwner, LiveDataObserver(::navigate))


        // These keys must match those used in newInstance. A missing latitude or longitude reads
        // as 0.0, a missing type list becomes empty, and a missing grouping flag reads as true.
        val bundle = requireArguments()
        val location = Location(bundle.getDouble("location lat"), bundle.getDouble("location long"))
        val typeIds = bundle.getStringArrayList("incident types") ?: arrayListOf()
        val category = bundle.getParcelable<IncidentType.Category>("selected category")
        val groupInCategories = bundle.getBoolean("group in categories", true)
        typesModel.load(location, typeIds, category, groupInCategories)
        privateRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        publicRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.report_incident_type, container, false)



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as? ReportActivity

        // The title is applied only when the host is a ReportActivity. For any other host the safe
        // cast gives null and nothing happens.
        arguments?.getString("title")?.let { title ->
            activity?.supportActionBar?.title = title
        }
    }

    // The lambda's Boolean becomes onTouch's result, so returning true consumes the touch before
    // scrollView handles it. This may only be called once the view exists.
    fun setScrollTouchListener(l: (View, MotionEvent) -> Boolean) {
        scrollView.setOnTouchListener(ViewTouchListener(l))
    }

    // The public header is shown only together with the private card, so both are hidden together.
    private fun hidePrivateIncidents() {
        privateIncidentsCard.hide()
        txtPublicIncidentsHeader.hide()
    }

    private fun navigate(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.ShowCategory -> {
                // Opens the chosen category as a new report list with grouping turned off and a
                // close icon for up navigation. The category's type ids come from the event.
                navigator.openIncidentReport(
                    event.location,
                    event.category,
                    event.incidentTypeIds,
                    groupInCategories = false,
                    upIconResId = R.drawable.ic_close
                )
            }
            is NavigationEvent.SelectItem -> {
                navigator.openIncidentType(event.selectedCategoryId, event.selectedIncidentTypeId )
            }
        }
    }

    private fun render(state: ViewState) {
        when (state) {
            ViewState.Initial -> {
                publicRecyclerView.hide()
            }
            is ViewState.IncidentTypeList -> {
                // When the state has no private section, the card and the header are hidden
                // instead.
                state.privateIncidentsSection?.let { renderPrivateIncidents(it) } ?: hidePrivateIncidents()
                renderPublicIncidents(state.publicIncidents)
            }
        }
    }

    private fun renderPrivateIncidents(section: ViewState.IncidentTypeList.PrivateIncidentsSection) {
        privateIncidentsCard.show()
        if (section.authorityLogo == null) {
            imgAuthorityLogo.hide()
        } else {
            imgAuthorityLogo.show()
            Glide.with(this).load(section.authorityLogo).into(imgAuthorityLogo)
        }

        txtAuthorityName.text = section.authorityName
        // section.privateIncidents holds the rows given to the private list's adapter.
        val typeIds = section.privateIncidents
        // authorityColor is a colour string such as "#1E88E5" passed to Color.parseColor, which
        // throws on a string it cannot parse. A null colour falls back to grey_1.
        val backgroundColour = section.authorityColor?.let(Color::parseColor) ?: requireContext().getColor(R.color.grey_1)
        privateIncidentsCard.setCardBackgroundColor(backgroundColour)

        // Category clicks in the private list go to showPrivateCategory and clicks in the public list
        // go to showPublicCategory. Each category id is looked up in its own list's categories.
        privateRecyclerView.adapter = IncidentTypesAdapter(requireContext(),
                typeIds,
                { typeId : String -> typesModel.selectIncidentType(typeId) },
                { categoryId: Int -> typesModel.showPrivateCategory(categoryId) }
        )

        txtPublicIncidentsHeader.show()
    }

    private fun renderPublicIncidents(list: List<ViewState.IncidentTypeList.PublicIncident>) {
        // Undoes the hide applied in the Initial state.
        publicRecyclerView.visibility = View.VISIBLE

        // A new adapter replaces the old one on every state, so the list always shows the latest
        // rows.
        publicRecyclerView.adapter = IncidentTypesAdapter(requireContext(),
            list,
            { typeId: String -> typesModel.selectIncidentType(typeId) },
            { categoryId: Int -> typesModel.showPublicCategory(categoryId)  }
            )
    }

    // Implemented by the parent fragment. navigate is the only caller in this fragment.
    interface IncidentTypesNavigator {
        fun openIncidentReport(
            location: Location,
            category: IncidentType.Category?,
            typeIds: List<String>,
            groupInCategories: Boolean,
            @DrawableRes upIconResId: Int
        )

        fun openIncidentType(category: IncidentType.Category?, typeId: String)
    }

    companion object {
        /**
         * Packs the arguments under the keys that onActivityCreated and onViewCreated read.
         * Location is stored as two doubles, and the category may be null.
         */
        fun newInstance(
            title: String,
            location: Location,
            category: IncidentType.Category?,
            incidentTypeUniqueIds: List<String>,
            groupInCategories: Boolean = true,
            @DrawableRes upIconResId: Int = R.drawable.action_navigation_back
        ): IncidentTypesFragment {
            return IncidentTypesFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putDouble("location lat", location.latitude)
                    putDouble("location long", location.longitude)
                    putStringArrayList("incident types", ArrayList(incidentTypeUniqueIds))
                    putParcelable("selected category", category)
                    putBoolean("group in categories", groupInCategories)
                    putInt("up icon res id", upIconResId)
                }
            }
        }
    }
}
