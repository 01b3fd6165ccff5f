// Stands in for AMap search's com.amap.api.services.geocoder.AoiItem: an area of interest.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class AoiItem {

    private final String aoiName;
    private final LatLonPoint aoiCenterPoint;

    public AoiItem(String aoiName, LatLonPoint aoiCenterPoint) {
        this.aoiName = aoiName;
        this.aoiCenterPoint = aoiCenterPoint;
    }

    public String getAoiName() {
        return aoiName;
    }

    public LatLonPoint getAoiCenterPoint() {
        return aoiCenterPoint;
    }
}
