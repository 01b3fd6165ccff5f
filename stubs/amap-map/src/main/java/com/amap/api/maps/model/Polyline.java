// Stands in for AMap's com.amap.api.maps.model.Polyline: a line through points on the map.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {

    /** The map a line is on: told when the line goes. */
    public interface Owner {
        void removed(Polyline polyline);
    }

    private final Owner owner;
    private final PolylineOptions options;

    public Polyline(Owner owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public float getWidth() {
        return options.width;
    }

    public int getColor() {
        return options.color;
    }

    public void remove() {
        owner.removed(this);
    }
}
