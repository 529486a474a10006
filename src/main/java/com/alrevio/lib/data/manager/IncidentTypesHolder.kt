/*
 * Wraps a list of incident types; it is open so the empty marker can subclass it.
 */
package com.alrevio.lib.data.manager

import com.alrevio.lib.domain.model.IncidentType

internal open class IncidentTypesHolder(val incidentTypes: List<IncidentType>)
