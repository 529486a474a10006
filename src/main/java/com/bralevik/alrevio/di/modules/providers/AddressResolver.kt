/*
 * Turns a Location into a single address string. resolveAddress emits the location's own address
 * when it is not blank. Otherwise it asks LocationRepository for address options and maps each
 * result through extractAddress to the first option. Work is subscribed on the io scheduler.
 */
package com.bralevik.alrevio.di.modules.providers

import com.alrevio.lib.domain.model.AddressOptions
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.repository.LocationRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Returns a human-readable address for a location.
 */
class AddressResolver(private val locationRepository: LocationRepository) {

    /**
     * Takes options[0]. An empty list is logged as an error with the coordinates but is not
     * thrown, so the stream still emits "".
     */
    private fun extractAddress(location: Location, options: AddressOptions) =
        if (options.options.isEmpty()) {
            Timber.e(
                RuntimeException(
                    "Empty when fetching address for location: ${location.latitude}, ${location.longitude}"
                )
            )
            ""
        } else {
            options.options[0]
        }

    /**
     * Emits the location's own address, or the first address option from the repository
     * when the location has none.
     */
    fun resolveAddress(location: Location): Observable<String> {
        val address = location.address
        // An address made only of whitespace counts as missing and triggers the repository lookup.
        return if (address.isNullOrBlank()) {
            locationRepository.observeAddressOptions(location)
                .map {
                    extractAddress(location, it)
                }.toObservable()
        } else {
            Observable.just(address)
        }
            .subscribeOn(Schedulers.io())
    }
}
