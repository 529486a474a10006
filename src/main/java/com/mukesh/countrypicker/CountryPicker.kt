package com.mukesh.countrypicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bralevik.alrevio.R
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/**
 * Stand-in for the part of the country-picker library (mukesh CountryPicker) that the tree lacks:
 * a list of countries, with their dial codes and flags, that tells its listener which one was
 * picked. Only the members the app calls are here, and only a few countries.
 */
class CountryPicker : Fragment() {

    private var listener: CountrySelectListener? = null

    private var selectedCountry: Country2? = null

    fun setListener(listener: CountrySelectListener) {
        this.listener = listener
    }

    fun setSelectedCountry(country: Country2?) {
        selectedCountry = country
    }

    /**
     * The country of that name, or the first one when none has it.
     */
    fun getCountryByName(context: Context?, name: String): Country2 {
        val countries = countries(context)
        return countries.firstOrNull { it.name.equals(name, true) } ?: countries.first()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.country_picker, container, false)
        val countries = countries(context)
        view.findViewById<StickyListHeadersListView>(R.id.countryList).apply {
            adapter = CountryAdapter(requireContext(), countries)
            setOnItemClickListener { _, _, position, _ ->
                val country = countries[position]
                listener?.onCountrySelected(country.name, country.code, country.dialCode, country.flag)
            }
            selectedCountry?.let { setSelection(countries.indexOfFirst { c -> c.code == it.code }.coerceAtLeast(0)) }
        }
        return view
    }

    private fun countries(context: Context?): List<Country2> = DIAL_CODES.map { (code, dialCode) ->
        Country2().apply {
            setCode(code)
            setDialCode(dialCode)
            setFlag(context?.resIdByName("flag_" + code.lowercase(), "drawable") ?: 0)
        }
    }.sortedBy { it.name }

    companion object {
        private val DIAL_CODES = listOf("AU" to "+61", "NZ" to "+64", "GB" to "+44", "IE" to "+353", "US" to "+1",
            "CA" to "+1", "IN" to "+91", "ZA" to "+27")

        @JvmStatic
        fun newInstance() = CountryPicker()
    }
}
