/*
 * Backs an address autocomplete dropdown bound to a TextView. Its Filter sends the typed text to
 * the AddressRepository and appends a ManualAddress carrying the not-found prompt as the final
 * row. publishResults then swaps that list in and notifies the list. getView shows each address
 * with the first case-insensitive match of the TextView's current text in bold, and greys the
 * final row, which is told apart by a second view type.
 */
package com.bralevik.alrevio.feature.settings.presentation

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
import androidx.core.content.ContextCompat
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.util.getThemeColor
import com.alrevio.lib.domain.model.AutoCompleteAddress
import com.alrevio.lib.domain.model.ManualAddress
import com.alrevio.lib.domain.model.invoke
import com.alrevio.lib.domain.repository.AddressRepository
import java.util.Locale

class AutoCompleteAddressAdapter(
    private val textView: TextView,
    private val addressAutoCompleteRepository: AddressRepository
) : BaseAdapter(), Filterable {

    companion object

    private var addresses: List<AutoCompleteAddress> = listOf()

    override fun getItem(position: Int): AutoCompleteAddress {
        return addresses[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return addresses.count()
    }


    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 marks the final row, which after each filtering is the appended manual entry;
        // with three matches plus that entry, count is 4 and only position 3 gets type 1.
        return if (position != count - 1) 0 else 1
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Reused views can come from either type but share one layout, so text and colour are set
        // again on every call.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)

        (view as TextView).run {
            val addressString = getItem(position).address
            val styledQuery = StyleSpan(Typeface.BOLD)
            val styledAddress = SpannableString(addressString)

            val queryString = textView.text.toString()
            // For address "12 Main St" and typed "main", the lowercased search gives startIdx 3
            // and endIdx 7, so "Main" is bold; no match gives -1 and the plain text is shown.
            val startIdx = addressString.toLowerCase(Locale.getDefault())
                .indexOf(queryString.toLowerCase(Locale.getDefault()))
            val endIdx = startIdx + queryString.length
            if (startIdx != -1) {
                styledAddress.setSpan(
                    styledQuery,
                    startIdx,
                    endIdx,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = styledAddress
            } else {
                text = addressString
            }
            if (getItemViewType(position) == 1) {
                setTextColor(ContextCompat.getColor(parent.context, R.color.grey))
            } else {
                setTextColor(context.getThemeColor(android.R.attr.textColorPrimary))
            }
        }

        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                // A null constraint leaves values null and count 0, which publishResults treats as
                // invalidation.
                constraint?.let { entry ->
                    val addressResults = addressAutoCompleteRepository.findAddress(entry.toString())
                        .toMutableList()
                    // Added even when the repository finds nothing, so any non-null query yields
                    // at least one row.
                    addressResults.add(
                        ManualAddress(AlreVioApplication.instance.getString(R.string.prompt_address_not_found))
                    )

                    filterResults.values = addressResults
                    filterResults.count = addressResults.size
                }

                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

                // Null values keep the previous list and only invalidate the views.
                results?.values?.let {
                    addresses = results.values as List<AutoCompleteAddress>
                    notifyDataSetChanged()
                }
                    ?: run {
                        notifyDataSetInvalidated()
                    }

            }
        }
    }
}
