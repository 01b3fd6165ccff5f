// Stands in for AMap's com.amap.api.maps.utils.overlay.SmoothMoveMarker: a marker that travels
// along points at an even speed over the total duration, moved on the main thread every 100 ms.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

    private static final long STEP = 100;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();
    private long totalDuration;
    private long startTime;
    private Marker marker;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            double fraction = Math.min(1, (SystemClock.uptimeMillis() - startTime) / (double) totalDuration);
            marker.setPosition(along(fraction));
            if (fraction < 1) handler.postDelayed(this, STEP);
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) marker.setIcon(descriptor);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    /** Seconds. */
    public void setTotalDuration(int seconds) {
        totalDuration = seconds * 1000L;
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        startTime = SystemClock.uptimeMillis();
        if (totalDuration <= 0) {
            marker.setPosition(points.get(points.size() - 1));
            return;
        }
        handler.post(step);
    }

    public Marker getMarker() {
        return marker;
    }

    public void destroy() {
        handler.removeCallbacks(step);
        if (marker != null) marker.destroy();
        marker = null;
    }

    private LatLng along(double fraction) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) total += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
        double left = total * fraction;
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1), b = points.get(i);
            double length = AMapUtils.calculateLineDistance(a, b);
            if (left <= length && length > 0) {
                double t = left / length;
                return new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
            }
            left -= length;
        }
        return points.get(points.size() - 1);
    }
}
