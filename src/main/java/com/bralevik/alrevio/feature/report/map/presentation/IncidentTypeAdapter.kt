/*
 * Backs an auto-complete list of incident types. For a non-blank query the inner filter picks the
 * types whose display name contains it; for a blank query it picks a short list drawn from the
 * user's stored incident type history. Filter results are published into filteredIncidentTypes,
 * which getCount, getItem and getView read. The last query is kept in searchQuery so getView can
 * bold the matching part of each name, and the list stays empty until the filter has run once.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.bralevik.alrevio.AlreVioApplication
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.repository.UserPreferences
import app.di.factory.ConfigStore
import com.bralevik.alrevio.R
import java.util.Locale
import javax.inject.Inject

class IncidentTypeAdapter(incidentTypesList: List<IncidentType>): BaseAdapter(), Filterable {

    companion object

    @Inject lateinit var userRepository: UserPreferences
    @Inject lateinit var eventBus: ConfigStore

    private val lazyFilter = lazy { IncidentTypeFilter() }
    private val filterInstance: IncidentTypeFilter
        get() = lazyFilter.value

    override fun getFilter(): IncidentTypeFilter = filterInstance

    /**
     * Must stay above topSuggestions: initializers run in declaration order, and that initializer
     * searches this list.
     */
    private val allIncidentTypes = incidentTypesList

    // Suggestions shown for an empty query: up to five known types, highest stored value first
    private val topSuggestions = with(AlreVioApplication.instance) {
        // Injection happens here, before userRepository is read below, so no initializer placed
        // above this one may touch an injected field.
        component.inject(this@IncidentTypeAdapter)

        // upper-case names that must never be suggested
        val hiddenTypes = resources.getStringArray(R.array.array_030002)

        // History names are matched to types by exact name, and names with no match are dropped
        // before take(5). For example, entries Flood=7, Fire=3 and Noise=1 with Fire hidden give
        // Flood, Noise.
        userRepository.getIncidentTypesHistory()
            .toList()
            .sortedByDescending { it.second }
            .map(Pair<String, Long>::first)
            .filter { it.toUpperCase(Locale.getDefault()) !in hiddenTypes }
            .mapNotNull { suggestionName ->
                allIncidentTypes.find { incidentType ->
                    incidentType.name == suggestionName
                }
            }
            .take(5)
    }

    private var filteredIncidentTypes: List<IncidentType> = ArrayList()

    override fun getCount(): Int {
        return filteredIncidentTypes.size
    }

    override fun getItem(position: Int): IncidentType {
        return filteredIncidentTypes[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so they change whenever the filtered list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        }
        val incidentType = getItem(position).displayName

        val spannableString = SpannableString(incidentType)

        // Before any filtering the query is null and becomes empty, which gives index 0 and a
        // zero-length span. For example, the name "Street Light" with the query "light" gives
        // start 7 and end 12.
        val filter = searchQuery ?: ""
        val locale = Locale.getDefault()
        val filterStartIndex = incidentType.toLowerCase(locale)
            .indexOf(filter.toString().toLowerCase(locale))
        val filterEndIndex = filterStartIndex + filter.length

        // highlight the matched part of the name in bold
        (view as TextView).text = if (filterStartIndex != -1) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                filterStartIndex,
                filterEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString
        } else {
            incidentType
        }
        return view
    }

    private var searchQuery: CharSequence? = null

    inner class IncidentTypeFilter: Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val incidents = if (!constraint.isNullOrBlank()) {
                allIncidentTypes.filter { it.displayName.contains(constraint.toString(), ignoreCase = true) }
            } else {
                topSuggestions
            }
            // Stored before the results are published, so the getView calls that follow highlight
            // against this query.
            this@IncidentTypeAdapter.searchQuery = constraint

            return FilterResults().also {
                it.values = incidents
                it.count = incidents.size
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // values is set on every normal return from performFiltering, so the invalidate branch
            // covers only missing results.
            if (results?.values != null) {
                @Suppress("UNCHECKED_CAST")
                this@IncidentTypeAdapter.filteredIncidentTypes = results.values as List<IncidentType>
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }
}
