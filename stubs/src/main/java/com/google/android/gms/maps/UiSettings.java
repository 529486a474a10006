// Plain stand-in for play-services-maps' UiSettings (see SupportMapFragment).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButton = true, scroll = true, zoom = true;

    public void setMyLocationButtonEnabled(boolean v) { myLocationButton = v; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setScrollGesturesEnabled(boolean v) { scroll = v; }
    public boolean isScrollGesturesEnabled() { return scroll; }
    public void setZoomGesturesEnabled(boolean v) { zoom = v; }
    public boolean isZoomGesturesEnabled() { return zoom; }
}
