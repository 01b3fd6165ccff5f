// Stands in for AMap navi's com.amap.api.navi.AMapNaviListener: the navigation events this stand-in sends.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStartNavi(int type);
}
