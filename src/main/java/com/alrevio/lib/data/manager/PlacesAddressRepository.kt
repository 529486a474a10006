/*
 * Wraps Places SDK task callbacks in RxJava Singles to provide address autocomplete,
 * address-component lookup and coordinate lookup for a place id. findAddress and lookupLocation
 * block the calling thread with blockingGet until a success or failure listener fires. Listeners
 * added without an executor run on the main thread, so these two must be called from another
 * thread. Autocomplete requests and the component fetch share one session token, which is replaced
 * after every component fetch. Autocomplete and coordinate failures degrade to empty results,
 * while component lookup passes the error on.
 */
package com.alrevio.lib.data.manager

import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.alrevio.lib.domain.model.AutoCompleteAddress
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.option.Optional
import com.alrevio.lib.domain.repository.AddressRepository
import com.alrevio.lib.domain.repository.LocationRepository

import io.reactivex.Single
import io.reactivex.SingleEmitter

class PlacesAddressRepository(
    private val placesClient: PlacesClient,
    private val locationRepository: LocationRepository
) : AddressRepository {

    /**
     * Ties autocomplete queries and the following place fetch into one Places session;
     * lookupLocation does not use it.
     */
    private var sessionToken = AutocompleteSessionToken.newInstance()

    override fun findAddress(address: String, countries: List<String>): List<AutoCompleteAddress> {
        // getPrimaryText and its siblings take a style for matched spans; null asks for none, and
        // toString then yields plain text.
        return Single.create<List<AutocompletePrediction>> { emitter -> predictAddresses(address, emitter, countries) }.blockingGet()
            .filterNotNull()
            .map {
                AutoCompleteAddress(
                    addressLine1 = it.getPrimaryText(null).toString(),
                    addressLine2 = it.getSecondaryText(null).toString(),
                    address = it.getFullText(null).toString(),
                    placeId = it.placeId
                )
            }
    }

    /**
     * doFinally renews the token after success, error or disposal, so the next autocomplete query
     * opens a new session.
     */
    override fun searchAddressComponents(placeId: String): Single<List<AddressComponent>> {
        // Define the fields to be returned.
        val placeFields: List<Place.Field> = listOf(Place.Field.ADDRESS_COMPONENTS)
        val request = FetchPlaceRequest.builder(placeId, placeFields)
            .setSessionToken(sessionToken)
            .build()
        // Define the API's call
        return Single.create<Place> { fetchPlaceForAddress(request, it) }
            .map { extractAddressComponents(it) }
            .doFinally { renewSessionToken() }
    }

    /**
     * Unlike the component search, this is not tied to the session token, and SDK failures come
     * back as an empty Optional instead of an exception.
     */
    override fun lookupLocation(placeId: String): Optional<Location> {
        return Single.create<Optional<Location>> { emitter ->
            fetchPlaceLocation(placeId, emitter)
        }.blockingGet()
    }

    private fun predictAddresses(
        address: String,
        emitter: SingleEmitter<List<AutocompletePrediction>>,
        countries: List<String>
    ) {
        val builder = FindAutocompletePredictionsRequest.builder()
            .setQuery(address)
            .setSessionToken(sessionToken)
        // A non-empty country list takes precedence. Otherwise the selected country's code is
        // used, and a missing or blank code is passed as null.
        if (countries.isNotEmpty()) {
            builder.setCountries(countries)
        } else {
            builder.setCountry(locationRepository.getSelectedCountry()?.code?.takeIf { it.isNotBlank() })
        }

        placesClient.findAutocompletePredictions(builder.build())
            .addOnSuccessListener { emitPredictions(emitter, it) }
            .addOnFailureListener { emitEmptyPredictions(emitter, it) }
    }

    private fun emitPredictions(
        emitter: SingleEmitter<List<AutocompletePrediction>>,
        response: FindAutocompletePredictionsResponse
    ) {
        emitter.onSuccess(response.autocompletePredictions)
    }

    private fun emitEmptyPredictions(
        emitter: SingleEmitter<List<AutocompletePrediction>>,
        exception: Exception
    ) {
        // Failures become an empty list, so callers of findAddress cannot tell a failed request
        // from a query with no matches.
        emitter.onSuccess(mutableListOf())
    }

    private fun fetchPlaceForAddress(request: FetchPlaceRequest, emitter: SingleEmitter<Place>) {
        placesClient.fetchPlace(request)
            .addOnSuccessListener { emitPlace(emitter, it) }
            .addOnFailureListener { emitter.onError(it) }
    }

    private fun emitPlace(emitter: SingleEmitter<Place>, response: FetchPlaceResponse) {
        emitter.onSuccess(response.place)
    }

    private fun extractAddressComponents(place: Place): List<AddressComponent> {
        // A place without address components yields an empty list, not an error.
        return place.addressComponents?.asList() ?: emptyList()
    }

    private fun renewSessionToken() {
        sessionToken = AutocompleteSessionToken.newInstance()
    }

    private fun fetchPlaceLocation(
        placeId: String,
        emitter: SingleEmitter<Optional<Location>>
    ) {
        val placeFields: List<Place.Field> = listOf(Place.Field.LAT_LNG)
        val request = FetchPlaceRequest.newInstance(placeId, placeFields)
        placesClient.fetchPlace(request)
            .addOnSuccessListener { emitPlaceLocation(emitter, it) }
            .addOnFailureListener { emitLocationFailure(emitter, it) }
    }
    private fun emitPlaceLocation(
        emitter: SingleEmitter<Optional<Location>>,
        response: FetchPlaceResponse
    ) {
        // Only LAT_LNG was requested, so latLng is the only field read; a place without
        // coordinates yields empty.
        val location = response.place.latLng?.let { Location(it.latitude, it.longitude) }
        if (location == null) {
            emitter.onSuccess(Optional.empty())
        } else {
            emitter.onSuccess(Optional.of(location))
        }
    }

    private fun emitLocationFailure(
        emitter: SingleEmitter<Optional<Location>>,
        exception: Exception
    ) {
        // Any exception is dropped and reported the same way as a place without coordinates.
        emitter.onSuccess(Optional.empty())
    }
}
