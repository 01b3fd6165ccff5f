/*
 * Opens a driving route between two points, first by handing it to AMapUtils.openAMapDrivingRoute.
 * If that call throws AMapException, it falls back to the in-app NaviActivity and passes the same
 * points as extras. The coordinate overload only wraps its numbers into LatLng objects and
 * delegates.
 */
package com.sydetro.user.activity.navi.utils;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.RoutePara;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.Toast;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.activity.navi.NaviActivity;

public class NavUtils {

    public static void goNav(Context mContext, LatLng start, LatLng end) {
        // A missing endpoint shows a toast and returns, so neither navigation path is attempted.
        if (start == null || end == null) {
            Toast.create(mContext).show("无法确定导航路径");
            return;
        }

        try {
            RoutePara routePara = new RoutePara();
            routePara.setStartPoint(start);
            routePara.setEndPoint(end);
            AMapUtils.openAMapDrivingRoute(routePara, mContext);
        } catch (AMapException e) {
            Utils.systemErr(e);
            ActivityUtil
                    .create(mContext)
                    .go(NaviActivity.class)
                    .put("start", start)
                    .put("end", end)
                    .start();
        }
    }

    public static void goNav(Context mContext, double startLat, double startLng, double endLat, double endLng) {
        // Built points are never null here, so the null guard in the other overload never fires
        // for this path.
        LatLng start = new LatLng(startLat, startLng);
        LatLng end = new LatLng(endLat, endLng);
        goNav(mContext, start, end);
    }
}
