/*
 * Caches one known location and the incident types fetched for it. On construction it waits for
 * the first Location from the location queries, stores it, and asks the authority repository for
 * that location's incident types on an io thread. The result is published into a BehaviorSubject.
 * Readers get the location synchronously and the types as a Single that waits for the first real
 * holder. cacheIncidentTypes overwrites both values and cancels any pending fetch; clear resets
 * both and starts a fresh fetch.
 */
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
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

@SuppressLint("CheckResult")
internal class LocationIncidentTypeStore(private val locationRepository: LocationRepository,
        private val authorityRepository: AuthorityRepository,
        private val context: Context,
        private val buildType: BuildType
) : IncidentCache {

    /**
     * Starts with the EMPTY marker so readers can tell "not loaded yet" from a loaded list; a
     * failed fetch publishes a real holder with an empty list instead.
     */
    private val incidentTypesSubject = BehaviorSubject.createDefault<IncidentTypesHolder>(EmptyIncidentTypes.EMPTY)
    private val locationSubject = BehaviorSubject.createDefault<LocationQueryResult>(LocationNotAvailable)
    private var subscription: Disposable? = null

    init {
        subscribeToLocation()
    }

    private fun subscribeToLocation() {
        // Disposes any earlier fetch so that only one is in flight.
        subscription?.dispose()
        subscription = locationRepository.observeLocationQueries()
                .filter { it is Location }
                .map { it as Location }
                .firstOrError()
                .flatMap { location ->
                    locationSubject.onNext(location)
                    // The chain runs on an io thread, so the toast is posted to the main looper.
                    if (buildType.flag) {
                        Handler(Looper.getMainLooper()).post({
                            Toast.makeText(context, "fetching incident types", Toast.LENGTH_SHORT).show()
                        })
                    }
                    authorityRepository.observeIncidentTypes(location)
                }
                .subscribeOn(Schedulers.io())
                .onErrorReturn {
                    listOf()
                }
                .subscribe({
                    incidentTypesSubject.onNext(IncidentTypesHolder(incidentTypes = it))
                }, { Timber.e(it) })
    }

    override fun getCachedLocation(): Location? {
        // Yields null while only LocationNotAvailable has been published; the second let narrows
        // the value to Location.
        return locationSubject.value.let { event -> if (event is LocationNotAvailable) null else event }.let { event -> if (event is Location) event else null }
    }

    override fun observeCachedIncidents(): Single<List<IncidentType>> {
        // A cached holder is emitted at once, otherwise the Single waits for the first
        // non-empty-marker holder; a holder with an empty list, as after a failed fetch, makes
        // toSingle fail with NoSuchElementException.
        return (incidentTypesSubject.value.let { event -> if (event is EmptyIncidentTypes) null else event }?.let { cache: IncidentTypesHolder ->
            Single.just<IncidentTypesHolder>(cache)
        } ?: incidentTypesSubject.hide().filter { it !is EmptyIncidentTypes }.firstOrError())
                .map { it.incidentTypes }
                .filter { it.isNotEmpty() }
                .toSingle()
    }

    override fun cacheIncidentTypes(location: Location, incidentTypes: List<IncidentType>) {
        // Cancelling the fetch first keeps its late result from overwriting the values set here.
        subscription?.dispose()
        incidentTypesSubject.onNext(IncidentTypesHolder(incidentTypes))
        locationSubject.onNext(location)
    }

    override fun clear() {
        subscription?.dispose()
        incidentTypesSubject.onNext(EmptyIncidentTypes.EMPTY)
        locationSubject.onNext(LocationNotAvailable)

        // The subjects are reset before resubscribing, so the next Location triggers a new fetch.
        subscribeToLocation()
    }
}
