// Plain stand-in for play-services-maps' UiSettings (see SupportMapFragment).
package com.google.android.gms.maps;

/**
 * Only stores flags; the real class also has compass, zoom-control and all-gestures setters.
 */
public final class UiSettings {
    private boolean myLocationButton = true, scroll = true, zoom = true, rotate = true, tilt = true;

    public void setMyLocationButtonEnabled(boolean v) { myLocationButton = v; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setScrollGesturesEnabled(boolean v) { scroll = v; }
    public boolean isScrollGesturesEnabled() { return scroll; }
    public void setZoomGesturesEnabled(boolean v) { zoom = v; }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public void setRotateGesturesEnabled(boolean v) { rotate = v; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public void setTiltGesturesEnabled(boolean v) { tilt = v; }
    public boolean isTiltGesturesEnabled() { return tilt; }
}
