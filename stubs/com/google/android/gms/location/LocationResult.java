/*
 * Stand-in for Google Play services (fused location), which cannot run here: it hands on to the
 * platform LocationManager's GPS provider.
 */
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {

    private final Location lastLocation;

    LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
