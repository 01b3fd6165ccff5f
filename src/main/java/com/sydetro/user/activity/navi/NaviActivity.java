/*
 * Runs in-app turn-by-turn driving navigation between two points that the launching intent passes
 * as "start" and "end" map coordinates. onCreate converts them into the base class's navigation
 * points and binds the navigation view. The route-success callback then starts guidance.
 */
package com.sydetro.user.activity.navi;

import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.sydetro.user.R;

public class NaviActivity extends BasicNaviActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        // Both extras must be present, because a missing one leaves the LatLng null and the next
        // lines throw.
        LatLng mStart = getIntent().getParcelableExtra("start");
        LatLng mEnd = getIntent().getParcelableExtra("end");
        mStartLatlng = new NaviLatLng(mStart.latitude, mStart.longitude);
        mEndLatlng = new NaviLatLng(mEnd.latitude, mEnd.longitude);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        assert mAMapNaviView != null;
        // The view gets the saved state so the map view's lifecycle follows the activity's.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
    }

    private void noStartCalculate() {
        if (mAMapNavi.isGpsReady()) {
            mAMapNavi.calculateDriveRoute(mEndList, mWayPointList,
                    0);
        }
    }

    @Override
    public void onCalculateRouteSuccess() {
        // Guidance starts as soon as a route has been calculated.
        mAMapNavi.startNavi(1);
    }
}
