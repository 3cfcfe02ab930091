/*
 * Stand-in for Google Play services (Google Maps Android API), which renders maps and cannot run
 * here. The fragment's view is a plain map surface: a tap on it becomes a LatLng of a plain world
 * projection over the view and goes to the map's click listener.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View surface = new View(inflater.getContext());
        surface.setBackgroundColor(0xFFE8E4DA);
        surface.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Longitude -180 at the left edge to 180 at the right, latitude 90 at the top to
                // -90 at the bottom.
                map.click(new LatLng(90 - 180.0 * event.getY() / view.getHeight(),
                        -180 + 360.0 * event.getX() / view.getWidth()));
            }
            return true;
        });
        return surface;
    }

    /** Hands the map to the callback on the main thread, after the caller's current work. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
