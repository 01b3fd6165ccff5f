// Stands in for AMap's com.amap.api.location.AMapLocation: a location fix with the address fields the app reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String adCode;
    String district;
    String poiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * Never set, so always 0, the SDK's success code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }
}
