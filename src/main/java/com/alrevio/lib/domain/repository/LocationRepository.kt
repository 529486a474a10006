package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.AddressOptions
import com.alrevio.lib.domain.model.Country
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.LocationQueryResult

import f.a.p

interface LocationRepository {
    fun observeLocationQueryResult(): p<LocationQueryResult>

    /**
     * Returns f.a.j_2 rather than p, unlike observeLocationQueryResult.
     */
    fun observeLocationQueries(): f.a.j_2<LocationQueryResult>

    fun observeDefaultCountry(): p<Country>

    fun observeCountry(location: Location): p<Country>

    /**
     * Synchronous getter, as is getCurrentLocation, unlike the observe methods.
     */
    fun getSelectedCountry(): Country

    fun observeSuburbName(location: Location): p<String>

    fun getCurrentLocation(): Location

    fun observeAddressOptions(location: Location): p<AddressOptions>
}
