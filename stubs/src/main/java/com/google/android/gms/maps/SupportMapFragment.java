// Plain stand-in for Google Maps (play-services-maps): the real map needs Play services and a GL renderer, which a
// host without them (Robolectric) lacks. This fragment shows an empty frame and hands out a GoogleMap that keeps the
// camera state the app sets and reports camera moves as the real map does.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** As with the real map, the callback runs on the main thread once the map is ready, never synchronously. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
