// Stands in for AMap navi's com.amap.api.navi.AMapNavi. There is no route engine here: a "route"
// is the straight legs from the start through each waypoint to the end, and guidance only marks
// the route as being driven. The device's position is the platform's last GPS fix (LocationManager).
// Events reach the listeners on the main thread, after the call that caused them has returned.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    /** Reported by calculateDriveRoute without a start when the device has no GPS fix. */
    public static final int ERROR_NO_GPS = 19;

    private static AMapNavi instance;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi(context.getApplicationContext());
        return instance;
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    final List<AMapNaviView> views = new ArrayList<>();
    final List<NaviLatLng> route = new ArrayList<>();
    boolean navigating;
    private int routeId;

    private AMapNavi(Context context) {
        this.context = context;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) listener.onInitNaviSuccess();
            }
        });
    }

    private Location gpsFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public boolean isGpsReady() {
        return gpsFix() != null;
    }

    /** From the device's position. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        Location fix = gpsFix();
        if (fix == null) {
            send(new Event() {
                @Override
                public void to(AMapNaviListener l) {
                    l.onCalculateRouteFailure(ERROR_NO_GPS);
                }
            });
            return false;
        }
        List<NaviLatLng> from = new ArrayList<>();
        from.add(new NaviLatLng(fix.getLatitude(), fix.getLongitude()));
        return calculateDriveRoute(from, to, wayPoints, strategy);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        navigating = false;
        route.clear();
        route.add(from.get(0));
        if (wayPoints != null) route.addAll(wayPoints);
        route.add(to.get(to.size() - 1));
        final int[] ids = {++routeId};
        redraw();
        send(new Event() {
            @Override
            public void to(AMapNaviListener l) {
                l.onCalculateRouteSuccess(ids);
            }
        });
        return true;
    }

    public boolean startNavi(final int type) {
        if (route.isEmpty()) return false;
        navigating = true;
        redraw();
        send(new Event() {
            @Override
            public void to(AMapNaviListener l) {
                l.onStartNavi(type);
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
        redraw();
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
        listeners.clear();
        route.clear();
        navigating = false;
        redraw();
    }

    private void redraw() {
        for (AMapNaviView view : views) view.invalidate();
    }

    private interface Event {
        void to(AMapNaviListener l);
    }

    private void send(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) event.to(l);
            }
        });
    }
}
