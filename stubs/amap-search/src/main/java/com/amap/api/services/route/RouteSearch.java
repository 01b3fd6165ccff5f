// Stands in for AMap search's com.amap.api.services.route.RouteSearch: drive route planning.
// The stand-in server has no road network. It drives from the start through each waypoint to the
// end on a street grid: each leg runs north or south first, then east or west. The distance is the
// length of those stretches and the duration that distance at 30 km/h.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RouteSearch {

    public static final int DRIVING_SINGLE_DEFAULT = 0;

    private static final double SPEED = 30 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /**
         * mode, avoidpolygons and avoidRoad are ignored here, while AMap's query keeps them and
         * its server plans the route by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        if (query.passedByPoints != null) points.addAll(query.passedByPoints);
        points.add(query.fromAndTo.to);
        List<DriveStep> steps = new ArrayList<>();
        double distance = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1), b = points.get(i);
            LatLonPoint corner = new LatLonPoint(b.getLatitude(), a.getLongitude());
            distance += addStep(steps, a, corner, b.getLatitude() >= a.getLatitude() ? "北" : "南");
            distance += addStep(steps, corner, b, b.getLongitude() >= a.getLongitude() ? "东" : "西");
        }
        List<DrivePath> paths = new ArrayList<>();
        paths.add(new DrivePath((float) distance, Math.round(distance / SPEED), steps));
        final DriveRouteResult result = new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to, paths);
        final OnRouteSearchListener l = listener;
        SearchServer.answer(new Runnable() {
            @Override
            public void run() {
                // This stub always reports success, whereas AMap's server can return an error code
                // when a route can't be planned.
                if (l != null) l.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static double addStep(List<DriveStep> steps, LatLonPoint a, LatLonPoint b, String direction) {
        double length = SearchServer.distance(a, b);
        if (length > 0) {
            steps.add(new DriveStep(String.format(Locale.CHINA, "向%s行驶%d米", direction, Math.round(length)),
                    Arrays.asList(a, b)));
        }
        return length;
    }
}
