// Stands in for AMap's com.amap.api.location.AMapLocationClientOption: one fix or a fix every two seconds.
package com.amap.api.location;

public class AMapLocationClientOption {

    boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
