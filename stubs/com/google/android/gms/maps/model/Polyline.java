/* Stand-in for Google Play services (Google Maps Android API), which cannot run here. */
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

/**
 * Setters just store values and nothing redraws, unlike the real map; remove drops the line from
 * the map's list.
 */
public final class Polyline {

    private final Collection<Object> map;
    private final PolylineOptions options;
    private CustomCap startCap;
    private CustomCap endCap;
    private float width = 10;
    private int color = 0xFF000000;
    private List<PatternItem> pattern;

    public Polyline(Collection<Object> map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void setStartCap(CustomCap cap) {
        startCap = cap;
    }

    public void setEndCap(CustomCap cap) {
        endCap = cap;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern;
    }

    public void remove() {
        map.remove(this);
    }
}
