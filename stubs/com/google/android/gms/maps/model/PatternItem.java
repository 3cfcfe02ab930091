/* Stand-in for Google Play services (Google Maps Android API), which cannot run here. */
package com.google.android.gms.maps.model;

/** One piece of a line's stroke pattern: a dash or a gap of a length in pixels, or a dot. */
public class PatternItem {

    final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
