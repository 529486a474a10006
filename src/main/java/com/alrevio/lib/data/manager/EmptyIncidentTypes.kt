/*
 * A single shared holder with no incident types; nothing else can construct one.
 */
package com.alrevio.lib.data.manager

internal class EmptyIncidentTypes private constructor() : IncidentTypesHolder(listOf()) {

    companion object {
        @JvmField
        val EMPTY: EmptyIncidentTypes = EmptyIncidentTypes()
    }
}
