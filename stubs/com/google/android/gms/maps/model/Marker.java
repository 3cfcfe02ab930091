/* Stand-in for Google Play services (Google Maps Android API), which cannot run here. */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Object> map;
    private final MarkerOptions options;

    public Marker(Collection<Object> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
