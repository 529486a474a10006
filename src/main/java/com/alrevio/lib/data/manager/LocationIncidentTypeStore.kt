package com.alrevio.lib.data.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.LocationNotAvailable
import com.alrevio.lib.domain.model.LocationQueryResult
import com.alrevio.lib.domain.option.BuildType
import com.alrevio.lib.domain.repository.AuthorityRepository
import com.alrevio.lib.domain.repository.IncidentCache
import com.alrevio.lib.domain.repository.LocationRepository
import f.a.d0.a
import f.a.p
import f.a.v.b_2 as Disposable
import l.a.a as Timber

/**
 * The handle is kept in the subscription field rather than discarded, so it can be disposed later.
 */
@SuppressLint("CheckResult")
internal class LocationIncidentTypeStore(private val locationRepository: LocationRepository,
        private val authorityRepository: AuthorityRepository,
        private val context: Context,
        private val buildType: BuildType
) : IncidentCache {

    /**
     * Both subjects start with sentinels instead of null, and readers treat EMPTY and
     * LocationNotAvailable as "nothing yet".
     */
    private val incidentTypesSubject = a.e0<IncidentTypesHolder>(EmptyIncidentTypes.EMPTY)
    private val locationSubject = a.e0<LocationQueryResult>(LocationNotAvailable)
    private var subscription: Disposable? = null

    init {
        subscribeToLocation()
    }

    private fun subscribeToLocation() {
        // The old subscription is disposed first so only one location stream ever writes to the
        // subjects.
        subscription?.dispose()
        subscription = locationRepository.observeLocation()
                .y { it is Location }
                .O { it as Location }
                .z()
                .n { location ->
                    locationSubject.c(location)
                    if (buildType.isDebug()) {
                        // The Toast is posted to the main looper because this lambda may run on a
                        // background thread.
                        Handler(Looper.getMainLooper()).post({
                            Toast.makeText(context, "fetching incident types", Toast.LENGTH_SHORT).show()
                        })
                    }
                    authorityRepository.observeIncidentTypes(location)
                }
                .E(f.a.c0.a.b())
                .z {
                    listOf()
                }
                .C({
                    // Each result replaces the whole holder, so the types for the latest location
                    // win.
                    incidentTypesSubject.c(IncidentTypesHolder(incidentTypes = it))
                }, { Timber.a_4.c(it) })
    }

    override fun getCachedLocation(): Location? {
        // Returns null for the LocationNotAvailable sentinel and for any value that is not a
        // Location.
        return locationSubject.f0().let { event -> if (event is LocationNotAvailable) null else event }.let { event -> if (event is Location) event else null }
    }

    override fun observeCachedIncidents(): p<List<IncidentType>> {
        // A holder that is already loaded is emitted at once. Otherwise the stream waits on the
        // subject, skipping any EmptyIncidentTypes value.
        return (incidentTypesSubject.f0().let { event -> if (event is EmptyIncidentTypes) null else event }?.let { cache: IncidentTypesHolder ->
            p.u<IncidentTypesHolder>(cache)
        } ?: incidentTypesSubject.K().y { it !is EmptyIncidentTypes }.z())
                .v { it.incidentTypes }
                .m { it.isNotEmpty() }
                .l()
    }

    /**
     * The location subscription is disposed first so a later fetch cannot overwrite these types.
     * It is not restarted here; only clear() restarts it.
     */
    override fun cacheIncidentTypes(location: Location, incidentTypes: List<IncidentType>) {
        subscription?.dispose()
        incidentTypesSubject.c(IncidentTypesHolder(incidentTypes))
        locationSubject.c(location)
    }

    override fun clear() {
        subscription?.dispose()
        incidentTypesSubject.c(EmptyIncidentTypes.EMPTY)
        locationSubject.c(LocationNotAvailable)

        // This is the only path that restarts location tracking after cacheIncidentTypes.
        subscribeToLocation()
    }
}
