/* Stand-in for Google Play services (Google Maps Android API), which cannot run here. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
