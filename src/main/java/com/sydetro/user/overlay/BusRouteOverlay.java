/*
 * Extends the driving route overlay with one orange marker per bus station. The station markers
 * are drawn after the route, so removeFromMap clears them with the rest.
 */
package com.sydetro.user.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.sydetro.user.entity.BusStation;

import java.util.List;

/**
 * 公交线路图层：驾车路线加各站点
 */
public class BusRouteOverlay extends DrivingRouteOverlay {

    private List<BusStation> stations;
    private boolean throughPointIconVisible = true;

    public BusRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint target, List<BusStation> stations) {
        super(context, amap, path, start, target);
        // The list is kept by reference, not copied, and must be non-null by the time addToMap
        // runs.
        this.stations = stations;
    }

    /**
     * 是否显示站点
     */
    public void setThroughPointIconVisibility(boolean visible) {
        // Unlike node visibility, this flag is read only in addToMap, so it affects the next draw,
        // not markers already on the map.
        throughPointIconVisible = visible;
    }

    @Override
    public void addToMap() {
        super.addToMap();
        if (!throughPointIconVisible) {
            return;
        }
        for (BusStation station : stations) {
            // Adding to the inherited markers list lets removeFromMap remove the stations too.
            markers.add(mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(station.getLat(), station.getLon()))
                    .title(station.getName())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))));
        }
    }
}
