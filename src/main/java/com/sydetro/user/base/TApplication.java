package com.sydetro.user.base;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.xilada.xldutils.xldUtils;

public class TApplication extends Application {

    /**
     * Set in onCreate before any activity starts, so getInstance is non-null from then on.
     */
    private static TApplication instance;

    /**
     * Customer service number, read from the "service_phone" setting by MainActivity.
     */
    public static String servicePhone;
    /**
     * Last located position; 0 until the first fix.
     */
    public static double lat;
    public static double lng;

    public static TApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        xldUtils.init(this);
        // Must run before any SimpleDraweeView is created, such as those of FrescoImageLoader.
        Fresco.initialize(this);
    }
}
