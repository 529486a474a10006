// Plain stand-in for play-services-location's SettingsClient: the settings pass while the device's LocationManager
// has a provider enabled, else they fail as Play services reports it (status 6, RESOLUTION_REQUIRED).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final LocationManager manager;

    public SettingsClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        if (!manager.getProviders(true).isEmpty()) return Tasks.forResult(new LocationSettingsResponse());
        return Tasks.forException(new ResolvableApiException(new Status(6)));
    }
}
