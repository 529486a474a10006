// Plain stand-in for play-services-maps' GoogleMap (see SupportMapFragment): camera, map type and listeners in memory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;

    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return cameraPosition; }
    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    /**
     * Only stores the flag; the real map throws SecurityException when location permission is
     * missing.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { moveStartedListener = listener; }
    public void setOnCameraIdleListener(OnCameraIdleListener listener) { idleListener = listener; }

    public void moveCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    private void move(CameraUpdate update, int reason) {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
        cameraPosition = new CameraPosition(update.target, update.zoom);
        if (idleListener != null) idleListener.onCameraIdle();
    }
}
