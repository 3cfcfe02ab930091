/*
 * Stand-in for Google Play services (fused location), which cannot run here: it hands on to the
 * platform LocationManager's GPS provider.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
