/*
 * Orders authority summaries by comparing their fullName values with compareValues, which places a
 * null before any non-null value.
 */
package com.bralevik.alrevio.feature.home.nearby.presentation

import com.alrevio.lib.domain.model.AuthoritySummary
import kotlin.comparisons.compareValues

class AuthorityNameComparator : Comparator<AuthoritySummary> {
    override fun compare(o1: AuthoritySummary, o2: AuthoritySummary): Int = compareValues(o1.fullName, o2.fullName)
}
