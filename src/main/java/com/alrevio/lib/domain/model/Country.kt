/*
 * Wraps a country code with an optional center; each name is rebuilt from Locale on every read.
 */
package com.alrevio.lib.domain.model

import java.util.Locale

@Suppress("unused", "MemberVisibilityCanBePrivate")
data class Country internal constructor (
    val code: String,
    val center: Location? = null
) {

    val englishName: String
        get() = Locale("", code).getDisplayName(Locale.ENGLISH)

    val name: String
        get() = Locale("", code).displayName
}
