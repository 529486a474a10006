/*
 * Finds a supported country by English name, ignoring case. When nothing matches it falls back to
 * Australia, so it never returns null.
 */
package com.bralevik.alrevio.util

import com.alrevio.lib.domain.model.AUSTRALIA
import com.alrevio.lib.domain.model.Country
import com.alrevio.lib.domain.model.supportedCountries

fun findCountry(networkCountry: String): Country? {
    val foundCountry = supportedCountries.find {
        it.englishName.equals(networkCountry, true)
    }
    return foundCountry ?: AUSTRALIA
}
