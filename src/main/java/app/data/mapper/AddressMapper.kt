/*
 * Fills an AddressDetails in place from a list of Places address components and returns that same
 * object. Each field is looked up by component type. The country name is read first because it
 * decides which types feed suburb and lga: for New Zealand both move one level down.
 */
package app.data.mapper

import com.google.android.libraries.places.api.model.AddressComponent
import com.alrevio.lib.domain.model.AddressDetails
import java.util.Locale

object AddressMapper {

    /**
     * Takes the first component whose types include id and returns its name or short name. If
     * nothing matches, or the chosen name is null, it returns "", so no field is ever set to null.
     */
    private fun findComponentValue(
            components: List<AddressComponent>,
            id: String,
            longName: Boolean
    ) = components
            .find { component -> id in component.types }
            .let { component ->
                if (longName) {
                    component?.name
                } else {
                    component?.shortName
                }
            } ?: ""

    /**
     * Upper-cases with the default locale before comparing, so "New Zealand" and "new zealand"
     * both pick "locality". Any other country, including "", picks "administrative_area_level_2".
     */
    private fun localityLevel(postal: String) = when {
        postal.toUpperCase(Locale.getDefault()) == "NEW ZEALAND" -> "locality"
        else -> "administrative_area_level_2"
    }

    private fun sublocalityLevel(postal: String) = when {
        postal.toUpperCase(Locale.getDefault()) == "NEW ZEALAND" -> "sublocality_level_1"
        else -> "locality"
    }

    fun mapAddress(
            addressDetails: AddressDetails,
            addressComponents: List<AddressComponent>
    ) = addressDetails.apply {
        // Joins the short names of street number and route with a space, then trims, so "" and
        // "Main St" give "Main St".
        address =
                "${findComponentValue(addressComponents, "street_number", false)} ${findComponentValue(addressComponents, "route", false)}".trim()
        // Uses the long name because both level choosers compare against the full country name.
        val countryName = findComponentValue(addressComponents, "country", true)
        country = countryName
        suburb = findComponentValue(addressComponents, sublocalityLevel(countryName), false)
        state = findComponentValue(addressComponents, "administrative_area_level_1", false)
        postcode = findComponentValue(addressComponents, "postal_code", false)
        lga = findComponentValue(addressComponents, localityLevel(countryName), false)
    }
}
