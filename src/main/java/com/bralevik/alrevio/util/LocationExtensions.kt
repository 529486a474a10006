/*
 * Requests one high-accuracy fix from the fused provider, delivered on the main looper, and
 * converts between the domain Location and the Maps LatLng.
 */
package com.bralevik.alrevio.util

import android.annotation.SuppressLint
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.LatLng
import com.alrevio.lib.domain.model.Location

/**
 * Callers must already hold location permission, since the lint check is suppressed here.
 */
@SuppressLint("MissingPermission")
fun FusedLocationProviderClient.requestSingleUpdate(locationCallback: LocationCallback) {
    val locationRequest = LocationRequest().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 0L
        fastestInterval = 0L
        // One update ends the request after the first fix, and the zero intervals ask for that fix
        // as soon as possible.
        numUpdates = 1
    }

    requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
}

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)
fun LatLng.toLocation(): Location = Location(latitude, longitude)
