/*
 * Location contract: the current location and the selected country are read synchronously and may
 * be null, while query results, countries, suburb names and address options arrive as Rx streams.
 */
package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.AddressOptions
import com.alrevio.lib.domain.model.Country
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.LocationQueryResult

import io.reactivex.Observable
import io.reactivex.Single

interface LocationRepository {
    fun observeLocationQueryResult(): Single<LocationQueryResult>

    /**
     * Returns Observable rather than Single, unlike observeLocationQueryResult.
     */
    fun observeLocationQueries(): Observable<LocationQueryResult>

    fun observeDefaultCountry(): Single<Country>

    /**
     * Needs a location as input, while observeDefaultCountry takes none.
     */
    fun observeCountry(location: Location): Single<Country>

    fun getSelectedCountry(): Country?

    fun observeSuburbName(location: Location): Single<String>

    /**
     * Nullable, so callers need a path for when no location is known.
     */
    fun getCurrentLocation(): Location?

    fun observeAddressOptions(location: Location): Single<AddressOptions>
}
