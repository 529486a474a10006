package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location

import f.a.p

interface IncidentCache {
    /**
     * Non-null. It is stored together with the list by cacheIncidents.
     */
    val cachedLocation: Location
    fun getCachedIncidents(): p<List<IncidentType>>

    fun cacheIncidents(location: Location, incidents: List<IncidentType>)

    fun clear()
}
