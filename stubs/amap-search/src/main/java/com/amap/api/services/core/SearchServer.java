// Stands in for the AMap search server, which can't be had here. Every answer is computed from the
// request; the area it serves is read from the system properties amap.latitude, amap.longitude
// (its centre), amap.adcode, amap.city, amap.district and amap.poi (the place at its centre)
// (defaults 39.908722, 116.397499, "110101", "北京市", "东城区", "天安门"), the same defaults the
// location stand-in reports. Answers reach the listener on
// the main thread, after the request call has returned, as the SDK's asynchronous calls do.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchServer {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SearchServer() {
    }

    public static void answer(Runnable delivery) {
        MAIN.post(delivery);
    }

    public static double centreLatitude() {
        return Double.parseDouble(System.getProperty("amap.latitude", "39.908722"));
    }

    public static double centreLongitude() {
        return Double.parseDouble(System.getProperty("amap.longitude", "116.397499"));
    }

    public static String adCode() {
        return System.getProperty("amap.adcode", "110101");
    }

    public static String city() {
        return System.getProperty("amap.city", "北京市");
    }

    public static String district() {
        return System.getProperty("amap.district", "东城区");
    }

    public static String poi() {
        return System.getProperty("amap.poi", "天安门");
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
