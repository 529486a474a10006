/*
 * Supplies incident types for a location from IncidentCache or from AuthorityRepository.
 * getIncidentTypes chooses between them by comparing the cached location with the requested one
 * against a tolerance. Types fetched through fetchIncidentTypes are written back into
 * IncidentCache. Types read from the cache are copied into AuthorityRepository. Toasts describing
 * the choice appear only when buildType.flag is set.
 */
package com.bralevik.alrevio.di.modules.providers

import android.content.Context
import android.widget.Toast
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.option.BuildType
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.AuthorityRepository
import com.alrevio.lib.domain.repository.IncidentCache
import io.reactivex.Observable

/**
 * Fetches incident types for a location using cached data when the cached location is close enough.
 */
class IncidentTypeLoader(
    private val authorityRepository: AuthorityRepository,
    private val incidentTypeCacheRepository: IncidentCache,
    private val configRepository: AppConfigProvider,
    private val context: Context,
    private val buildType: BuildType
) {
    private fun cacheAuthorities(list: List<IncidentType>?) = authorityRepository.saveIncidentTypes(list)

    /**
     * Each emitted list is stored in IncidentCache together with this location, so a later call
     * near the same spot can reuse it.
     */
    private fun fetchIncidentTypes(location: Location) =
        authorityRepository.observeIncidentTypes(location).toObservable()
            .doOnNext {
                cacheIncidentTypes(location, it)
            }

    private fun cacheIncidentTypes(location: Location, list: List<IncidentType>) =
        incidentTypeCacheRepository.cacheIncidentTypes(location, list)

    /**
     * Emits incident types for a location.
     * Reuses cached types when they are still close enough to the current position.
     */
    fun getIncidentTypes(location: Location, fromCache: Boolean): Observable<List<IncidentType>> {
        val cachedLocation = incidentTypeCacheRepository.getCachedLocation()
        // The configured tolerance is used unless it is null. With the 20 m default, a cached
        // location 15 m away is reused and one 25 m away is not. Exactly 20 m still counts,
        // because the check is <=.
        val threshold = configRepository.getIncidentListLocationTolerance() ?: DEFAULT_CACHE_DISTANCE_METERS

        val allowCache = fromCache && cachedLocation != null && cachedLocation.distanceTo(location) <= threshold

        return if (allowCache) {
            if (buildType.flag)
                Toast.makeText(context, "incident types from cache", Toast.LENGTH_SHORT).show()

            // The repository first gets the new location and has its incident types cleared with
            // null. cacheAuthorities then refills them from the cache emission.
            authorityRepository.saveLocation(location)
            authorityRepository.saveIncidentTypes(null)

            incidentTypeCacheRepository.observeCachedIncidents().toObservable()
                .doOnNext {
                    cacheAuthorities(it)
                }
                .switchIfEmpty(fetchIncidentTypes(location))
        } else {
            if (fromCache && buildType.flag) {
                val message = when {
                    cachedLocation == null -> "Cache invalid: location is null"
                    cachedLocation.distanceTo(location) > threshold -> "Cache invalid: location is ${cachedLocation.distanceTo(
                        location
                    ).toLong()}m far away"
                    else -> ""
                }

                if (message.isNotBlank())
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }

            fetchIncidentTypes(location)
        }
    }

    companion object {
        // Distance within which cached incident types are reused, if the config gives none
        private const val DEFAULT_CACHE_DISTANCE_METERS = 20
    }
}
