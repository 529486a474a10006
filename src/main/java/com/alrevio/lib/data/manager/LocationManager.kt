/*
 * Supplies device location and reverse-geocoded country, region and address data behind
 * LocationRepository. Continuous fused-location updates start on ON_RESUME and stop on ON_PAUSE
 * through lifecycleObserver. Each fix, or LocationNotAvailable, goes into a BehaviorSubject that
 * getCurrentLocation and observeLocationQueries read. Reverse geocoding calls the Google geocoding
 * API, drops plus_code results when others exist, and keeps the last location's results for the
 * address, country and region mappers. observeDefaultCountry returns the stored country, or
 * geocodes the first fix and stores the result, while observeLocationQueryResult requests its own
 * single fix.
 */
package com.alrevio.lib.data.manager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.alrevio.lib.data.api.ApiCaller
import com.alrevio.lib.data.api.google.GoogleGeocodingApi
import com.alrevio.lib.data.api.google.model.GoogleReverseGeocodeResults.Result
import com.alrevio.lib.domain.model.AddressOptions
import com.alrevio.lib.domain.model.Country
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.LocationNotAvailable
import com.alrevio.lib.domain.model.LocationQueryResult
import com.alrevio.lib.domain.repository.LocationRepository
import common.android.util.permission.helper.PermissionHelpers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class LocationManager(
    private val context: Context,
    private val geocodeApi: GoogleGeocodingApi
) : LocationRepository {
    /**
     * Set by setCountry or by observeDefaultCountry; stays null until then and is returned as is
     * by getSelectedCountry.
     */
    private var country: Country? = null

    private val locationProvider: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }
    private val geocoder by lazy { Geocoder(context) }

    /**
     * Starts with LocationNotAvailable, so readers always find a value; afterwards it holds the
     * latest fix or failure from locationCallback.
     */
    private val locationSubject: BehaviorSubject<LocationQueryResult> =
        BehaviorSubject.createDefault<LocationQueryResult>(LocationNotAvailable)

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            // A result without a last location publishes LocationNotAvailable, replacing any
            // earlier fix in the subject.
            locationResult?.lastLocation?.let { location ->
                locationSubject.onNext(Location(location.latitude, location.longitude))
            } ?: locationSubject.onNext(LocationNotAvailable)
        }
    }

    /**
     * Volatile so start and stop calls on different threads see the current flag; it stops the
     * callback being registered twice or removed while unregistered.
     */
    @Volatile
    private var updatesActive = false

    /**
     * Used only by the continuous updates: high accuracy, an update every 4 s, and updates
     * accepted as often as every 1 s.
     */
    private val locationRequest = LocationRequest()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(4000)
        .setFastestInterval(1000)

    /**
     * Holds a single entry: the last geocoded location and its filtered results; an equal location
     * reuses them without a network request.
     */
    private var cachedGeocode: Pair<Location, List<Result>>? = null

    /**
     * The caller must add this to a lifecycle; resume then starts updates and pause stops them.
     */
    val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onAppBackground() {
            stopLocationUpdates()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onAppForeground() {
            startLocationUpdates()
        }
    }

    fun setCountry(country: Country?) {
        this.country = country
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        val app = context.applicationContext
        // Updates start only when verifyPermissions returns PERMISSION_GRANTED for both location
        // permissions; otherwise nothing happens and the subject keeps its last value.
        val permissionState = PermissionHelpers.verifyPermissions(
            app,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            if (!updatesActive) {
                // A null looper makes the fused client deliver callbacks on the calling thread's
                // looper.
                locationProvider.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    null
                )
                updatesActive = true
            }
        }
    }

    /**
     * The flag check keeps removeLocationUpdates from running when no callback is registered.
     */
    private fun stopLocationUpdates() {
        if (updatesActive) {
            locationProvider.removeLocationUpdates(locationCallback)
            updatesActive = false
        }
    }

    override fun getCurrentLocation(): Location? {
        // Because the subject has a default, value is normally present and blockingFirst returns
        // at once; LocationNotAvailable becomes null. The hide() branch would block until the
        // first emission.
        return (locationSubject.value?.let { Observable.just(it) } ?: locationSubject.hide())
            .blockingFirst(LocationNotAvailable)
            .takeIf { it !is LocationNotAvailable } as? Location
    }

    /**
     * Unlike observeCountry and observeSuburbName there is no subscribeOn here, so the geocoding
     * network call runs on the subscribing thread.
     */
    override fun observeAddressOptions(location: Location): Single<AddressOptions> {
        return reverseGeocode(location)
            .map { it.toAddressOptions() }
    }

    override fun observeCountry(location: Location): Single<Country> {
        return reverseGeocode(location)
            .map { it.toCountry() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Emits the first result's administrative_area_level_1 short name, or an empty string when
     * that component is missing.
     */
    override fun observeSuburbName(location: Location): Single<String> {
        return reverseGeocode(location)
            .map { it.toRegionCode() }
            .subscribeOn(Schedulers.io())
    }

    override fun observeLocationQueries(): Observable<LocationQueryResult> {
        val lastValue = locationSubject.value
        return (when {
            // A stored fix is emitted once and then completes; with LocationNotAvailable stored,
            // the caller gets the live subject filtered to available results, which waits for
            // fixes and keeps emitting.
            lastValue != null && !(lastValue is LocationNotAvailable) -> Observable.just(lastValue)
            else -> null
        } ?: locationSubject.hide()
            .filter { it.isAvailable() })
    }

    /**
     * A stored country returns at once with no geocoding. Otherwise the first Location is geocoded
     * and its country stored for later calls. A CountryNotFoundException arrives as an error and
     * stores nothing.
     */
    override fun observeDefaultCountry(): Single<Country> {
        return getSelectedCountry()?.let { Single.just(it) }
            ?: observeLocationQueries()
                .filter { it.isLocation() }
                .map { it.asLocation() }
                .firstElement()
                .flatMapSingle { observeCountry(it) }
                .doOnSuccess { setCountry(it) }
    }

    override fun getSelectedCountry(): Country? {
        return country
    }

    @SuppressLint("MissingPermission")
    override fun observeLocationQueryResult(): Single<LocationQueryResult> {
        // Uses its own one-update request and callback instead of the shared subject, so it works
        // whether or not continuous updates are running.
        return Single.create<LocationQueryResult> { emitter ->
            if (isLocationEnabled2()) {
                val req = LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(1000)
                    .setFastestInterval(1000)
                    .setNumUpdates(1)
                val callback = object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult?) {
                            // A null result or a missing last location still succeeds, with
                            // LocationNotAvailable rather than an error.
                            locationResult?.lastLocation
                                ?.let { Location(it.latitude, it.longitude) }
                                ?.let { emitter.onSuccess(it) }
                                ?: emitter.onSuccess(LocationNotAvailable)
                        }
                    }
                // The cancellable is registered before the request, so disposing the Single
                // removes the callback; setNumUpdates(1) also ends the request after one fix.
                emitter.setCancellable { locationProvider.removeLocationUpdates(callback) }
                locationProvider.requestLocationUpdates(
                    req,
                    callback, null
                )
            } else {
                emitter.onSuccess(LocationNotAvailable)
            }
        }
    }

    @Throws(Settings.SettingNotFoundException::class)
    fun isLocationEnabled2(): Boolean {
        var locationEnabled = false

        // This is a new method provided in API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            locationEnabled = lm.isLocationEnabled
        } else {
            // Any mode other than off counts as enabled; getInt throws SettingNotFoundException if
            // the setting is absent.
            val mode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            locationEnabled = mode != Settings.Secure.LOCATION_MODE_OFF
        }
        return locationEnabled
    }

    /**
     * The cache is checked when this method is called, not on subscription, so two calls made
     * before the first request finishes both reach the network.
     */
    private fun reverseGeocode(location: Location): Single<List<Result>> {
        return cachedGeocode
            ?.takeIf { it.first == location }
            ?.let { Single.just(it.second) }
            ?: Single.fromCallable {
                // Coordinates are sent as "lat,lng"; for example Location(-33.86, 151.2) sends
                // "-33.86,151.2".
                ApiCaller.execute(geocodeApi.reverseGeocode("${location.latitude},${location.longitude}"))
            }
                .map { response ->
                    // ignore results that are plus_codes
                    val results = response.results
                        .filter { it.types.none { t -> t.startsWith("plus_code", ignoreCase = true) } }
                        .takeIf { it.isNotEmpty() } ?: response.results

                    // The filtered list is cached. For example, results typed [plus_code] and
                    // [street_address] keep only the street address; if every result is plus_code,
                    // the full list is kept.
                    results.also {
                        cachedGeocode = location to results
                    }
                }
    }

    /**
     * One option per result, in API order, taken from each formatted address.
     */
    private fun List<Result>.toAddressOptions(): AddressOptions {
        return AddressOptions(map { it.formatted_address })
    }

    /**
     * Only the first result is inspected; a missing or blank country short name throws
     * CountryNotFoundException, which reaches subscribers as an error.
     */
    private fun List<Result>.toCountry(): Country {
        return firstOrNull()
            ?.addressComponents
            ?.firstOrNull { c -> c.types.contains("country") }
            ?.shortName
            ?.takeIf { it.isNotBlank() }
            ?.let { Country(it) }
            ?: throw CountryNotFoundException("country is not found for given location")
    }

    private fun List<Result>.toRegionCode(): String {
        return firstOrNull()
            ?.addressComponents
            ?.firstOrNull { c -> c.types.contains("administrative_area_level_1") }
            ?.shortName ?: ""
    }

    private fun LocationQueryResult.isAvailable(): Boolean {
        return !(this is LocationNotAvailable)
    }

    private fun LocationQueryResult.isLocation(): Boolean {
        return this is Location
    }

    /**
     * Unchecked cast; callers filter with isLocation first, as observeDefaultCountry does.
     */
    private fun LocationQueryResult.asLocation(): Location {
        return this as Location
    }
}
