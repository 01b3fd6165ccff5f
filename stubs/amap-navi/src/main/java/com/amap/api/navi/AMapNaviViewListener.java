// Stands in for AMap navi's com.amap.api.navi.AMapNaviViewListener: the navigation view's exit button.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviCancel();
}
