// Stands in for AMap search's com.amap.api.services.core.PoiItem: a named point of interest.
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, LatLonPoint latLonPoint) {
        this.title = title;
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public String toString() {
        return title;
    }
}
