/*
 * The keys matched against IncidentType.compulsoryFields by its required-field checks.
 */
package com.alrevio.lib.domain.model

object IncidentTypeFieldNames {
    const val EMAIL = "email"
    const val NAME = "name"
    const val TELEPHONE = "telephone"
}
