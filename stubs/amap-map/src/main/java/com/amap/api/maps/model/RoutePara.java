// Stands in for AMap's com.amap.api.maps.model.RoutePara: the ends of a route for the AMap app.
package com.amap.api.maps.model;

public class RoutePara {

    private LatLng startPoint;
    private LatLng endPoint;

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }
}
