// Stands in for AMap's com.amap.api.location.AMapLocationClient. It is the device: it reports the
// location the run sets, on the main thread, as the SDK delivers its fixes.
// The location is the one a test set with setDeviceLocation(...); until then (and after
// clearDeviceLocation()) it is read from the system properties amap.latitude, amap.longitude,
// amap.adcode, amap.district and amap.poi
// (defaults 39.908722, 116.397499, "110101", "东城区", "天安门"), the same area the search stand-in serves.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final long INTERVAL = 2000;

    private static AMapLocation deviceLocation;

    /** Test call: where the device is from now on. */
    public static synchronized void setDeviceLocation(double latitude, double longitude, String adCode, String district, String poiName) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.adCode = adCode;
        location.district = district;
        location.poiName = poiName;
        deviceLocation = location;
    }

    /** Test call: the device back at the run's location, the system properties. */
    public static synchronized void clearDeviceLocation() {
        deviceLocation = null;
    }

    private static synchronized AMapLocation currentFix() {
        AMapLocation location;
        if (deviceLocation != null) {
            location = new AMapLocation(deviceLocation.getProvider());
            location.set(deviceLocation);
            location.adCode = deviceLocation.adCode;
            location.district = deviceLocation.district;
            location.poiName = deviceLocation.poiName;
        } else {
            location = new AMapLocation("gps");
            location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "39.908722")));
            location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "116.397499")));
            location.adCode = System.getProperty("amap.adcode", "110101");
            location.district = System.getProperty("amap.district", "东城区");
            location.poiName = System.getProperty("amap.poi", "天安门");
        }
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL);
            }
            if (listener != null) listener.onLocationChanged(currentFix());
        }
    };

    /**
     * The context is ignored here; the SDK's client uses it.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void onDestroy() {
        started = false;
        handler.removeCallbacks(report);
        listener = null;
    }
}
