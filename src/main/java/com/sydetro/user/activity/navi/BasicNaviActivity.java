/*
 * Base for navigation screens. onCreate keeps the screen on and registers the activity with the
 * shared AMapNavi instance; once the engine reports it is ready, a drive route is requested from
 * the stored points. Subclasses must assign mStartLatlng, mEndLatlng and mAMapNaviView before
 * those callbacks and onDestroy use them. They react to a planned route by overriding the
 * no-argument onCalculateRouteSuccess.
 */
package com.sydetro.user.activity.navi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.xilada.xldutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页基类：导航初始化后从 mStartLatlng 到 mEndLatlng 算路，算路成功回调 onCalculateRouteSuccess()
 */
public class BasicNaviActivity extends AppCompatActivity implements AMapNaviListener, AMapNaviViewListener {

    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;
    protected List<NaviLatLng> mStartList = new ArrayList<>();
    protected List<NaviLatLng> mEndList = new ArrayList<>();
    protected List<NaviLatLng> mWayPointList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAMapNaviView is not assigned in this class, so a subclass must set it before the
        // activity is destroyed. The engine is stopped and destroyed after the view.
        mAMapNaviView.onDestroy();
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }

    @Override
    public void onInitNaviSuccess() {
        // The lists are cleared and refilled on each init, so a repeated init plans one route with
        // the current points instead of piling up points.
        mStartList.clear();
        mStartList.add(mStartLatlng);
        mEndList.clear();
        mEndList.add(mEndLatlng);
        // The last argument is the routing strategy, passed as 0. The waypoint list stays empty
        // unless a subclass fills it.
        mAMapNavi.calculateDriveRoute(mStartList, mEndList, mWayPointList, 0);
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // The route ids are dropped; subclasses override the no-argument form instead.
        onCalculateRouteSuccess();
    }

    /**
     * 算路成功
     */
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        // The error code is not shown; the user only sees a toast and stays on the screen.
        Utils.showToast(this, "路线规划失败");
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onNaviCancel() {
        // Cancelling ends the activity, whose onDestroy then stops and destroys the engine.
        finish();
    }
}
