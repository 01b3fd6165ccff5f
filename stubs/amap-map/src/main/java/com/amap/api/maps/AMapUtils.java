// Stands in for AMap's com.amap.api.maps.AMapUtils: distance on the earth, and a drive route shown
// in the AMap app (package com.autonavi.minimap), which throws when that app is not installed.
package com.amap.api.maps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.RoutePara;

public class AMapUtils {

    /** Metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    public static void openAMapDrivingRoute(RoutePara para, Context context) throws AMapException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?slat=" + para.getStartPoint().latitude
                + "&slon=" + para.getStartPoint().longitude + "&dlat=" + para.getEndPoint().latitude
                + "&dlon=" + para.getEndPoint().longitude + "&dev=0&t=0"))
                .setPackage("com.autonavi.minimap");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new AMapException("移动设备上未安装高德地图或高德地图版本较旧");
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
