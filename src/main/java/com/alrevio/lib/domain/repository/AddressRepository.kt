/*
 * Address lookup contract: findAddress returns autocomplete suggestions synchronously,
 * lookupLocation turns one suggestion id into an Optional location, and searchAddressComponents
 * delivers address components from the Places library as a Single.
 */
package com.alrevio.lib.domain.repository

import com.google.android.libraries.places.api.model.AddressComponent
import com.alrevio.lib.domain.model.AutoCompleteAddress
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.option.Optional

import io.reactivex.Single

interface AddressRepository {
    fun findAddress(address: String, requestedTypes: List<String> = listOf()): List<AutoCompleteAddress>
    fun lookupLocation(addressId: String): Optional<Location>
    fun searchAddressComponents(searchText: String): Single<List<AddressComponent>>
}
