/*
 * A lazily created singleton that builds a fresh AMap location client for each request, asks it
 * for one fix and hands the outcome to the caller's listener. The client is destroyed in its own
 * callback, so no cleanup is left to the caller.
 */
package com.sydetro.user.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sydetro.user.base.TApplication;

/**
 * 高德定位：每次调用单次定位一次
 */
public class GaodeLocationUtil {

    private static GaodeLocationUtil instance;

    public static GaodeLocationUtil getInstance() {
        if (instance == null) {
            instance = new GaodeLocationUtil();
        }
        return instance;
    }

    private GaodeLocationUtil() {
    }

    /**
     * 开始定位，结果回调一次
     */
    public void startLocation(final AMapLocationSuccessListener listener) {
        final AMapLocationClient client = new AMapLocationClient(TApplication.getInstance());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Single-shot mode: the client reports once instead of repeatedly.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                client.onDestroy();
                // Error code 0 means success; any other code goes to onError unchanged.
                if (amapLocation.getErrorCode() == 0) {
                    listener.locationResult(amapLocation);
                } else {
                    listener.onError(amapLocation.getErrorCode());
                }
            }
        });
        client.startLocation();
    }

    public interface AMapLocationSuccessListener {
        void locationResult(AMapLocation amapLocation);

        void onError(int errorCode);
    }
}
