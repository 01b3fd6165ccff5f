// Stands in for AMap's com.amap.api.maps.utils.SpatialRelationUtil.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /**
     * The point of the line nearest to the given point, and the index of the line's point where
     * the stretch holding it starts (measured flat in degrees, which is close enough over a street).
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng point) {
        int bestIndex = 0;
        LatLng best = line.get(0);
        double bestDistance = distance2(best, point);
        for (int i = 0; i + 1 < line.size(); i++) {
            LatLng a = line.get(i), b = line.get(i + 1);
            double dx = b.longitude - a.longitude, dy = b.latitude - a.latitude;
            double length2 = dx * dx + dy * dy;
            double t = length2 == 0 ? 0 : ((point.longitude - a.longitude) * dx + (point.latitude - a.latitude) * dy) / length2;
            t = Math.max(0, Math.min(1, t));
            LatLng nearest = new LatLng(a.latitude + t * dy, a.longitude + t * dx);
            double d = distance2(nearest, point);
            if (d < bestDistance) {
                bestDistance = d;
                bestIndex = i;
                best = nearest;
            }
        }
        return Pair.create(bestIndex, best);
    }

    private static double distance2(LatLng a, LatLng b) {
        double dx = a.longitude - b.longitude, dy = a.latitude - b.latitude;
        return dx * dx + dy * dy;
    }
}
