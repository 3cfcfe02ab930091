/*
 * Stand-in for Google Play services (fused location), which cannot run here: it hands on to the
 * platform LocationManager's GPS provider.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    /** The GPS provider is the high-accuracy one, so every priority is served by it. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** The platform provider has no fastest interval: updates come at most every interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
