// Plain stand-in for play-services-location's LocationCallback (see FusedLocationProviderClient).
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
