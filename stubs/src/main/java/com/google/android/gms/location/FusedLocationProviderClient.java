// Plain stand-in for Google Play services' fused location provider (play-services-location): it hands the app the
// device's locations as the platform LocationManager knows them (its last known fix, then its updates).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves fixes from the platform LocationManager: the newest last-known fix across enabled
 * providers first, then updates from each enabled provider, with one location per result.
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();
    private final LocationManager manager;

    public FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastKnown());
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        int[] left = {request.getNumUpdates()};
        LocationListener listener = location -> {
            if (left[0]-- > 0) callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            if (left[0] <= 0) removeLocationUpdates(callback);
        };
        LISTENERS.put(callback, listener);
        // Listens to every enabled provider at the request's interval; priority and fastest
        // interval go unused, unlike Play services, which fuses providers by priority.
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, handler.getLooper());
        }
        Location last = lastKnown();
        if (last != null) handler.post(() -> { if (LISTENERS.get(callback) == listener) listener.onLocationChanged(last); });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    private Location lastKnown() {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }
}
