/* Stand-in for Google Play services (Google Maps Android API), which cannot run here. */
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

/**
 * Style setters only store values and nothing is drawn; remove just drops the polygon from the
 * map's list.
 */
public final class Polygon {

    private final Collection<Object> map;
    private final PolygonOptions options;
    private List<PatternItem> strokePattern;
    private float strokeWidth = 10;
    private int strokeColor = 0xFF000000;
    private int fillColor;

    public Polygon(Collection<Object> map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void setStrokePattern(List<PatternItem> pattern) {
        strokePattern = pattern;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void remove() {
        map.remove(this);
    }
}
