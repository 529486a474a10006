package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location

import io.reactivex.Single

interface IncidentCache {
    /**
     * Null while no location is held. It is stored together with the list, e.g. by cacheIncidentTypes.
     */
    fun getCachedLocation(): Location?
    fun observeCachedIncidents(): Single<List<IncidentType>>

    fun cacheIncidentTypes(location: Location, incidentTypes: List<IncidentType>)

    fun clear()
}
