// Plain stand-in for play-services-location's LocationSettingsRequest (see SettingsClient).
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    public static final class Builder {
        /**
         * Drops the request, which Play services keeps.
         */
        public Builder addLocationRequest(LocationRequest request) { return this; }
        public LocationSettingsRequest build() { return new LocationSettingsRequest(); }
    }
}
