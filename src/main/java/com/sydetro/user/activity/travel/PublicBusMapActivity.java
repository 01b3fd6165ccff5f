/*
 * Draws a bus line on an AMap map as a driving route through its stations, and lets the user
 * switch between the line and a second direction. initView reads the line from the "data" extra,
 * centers the camera on the stored location and requests switchLine data. When that succeeds, the
 * station names and times on both panels are filled in, the first entry of the response becomes
 * the reverse line, and the first route search is sent. A panel click points pubBusInfo at the
 * forward or reverse line and searches again. The isRouteSearch flag blocks any new search until
 * onDriveRouteSearched clears it. The MapView is passed the activity's create, pause, resume,
 * destroy, low-memory and save-state calls.
 */
package com.sydetro.user.activity.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.base.TApplication;
import com.sydetro.user.entity.BusStation;
import com.sydetro.user.entity.PubBusInfo;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.overlay.BusRouteOverlay;

import java.util.ArrayList;

//公交地图
public class PublicBusMapActivity extends TitleActivity implements RouteSearch.OnRouteSearchListener{

    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Taken from mMapView in initView and used for camera moves and for drawing the route overlay.
     */
    private AMap map;
    @BindView(R.id.rl_start)
    RelativeLayout rl_start;
    @BindView(R.id.rl_end)
    RelativeLayout rl_end;
    @BindView(R.id.tv_start_station)
    TextView tv_start_station;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_end_station)
    TextView tv_end_station;
    @BindView(R.id.tv_start_time1)
    TextView tv_start_time1;
    @BindView(R.id.tv_end_time1)
    TextView tv_end_time1;

    private RouteSearch routeSearch;
    /**
     * The line as passed in, which never changes. pubBusInfo instead points at whichever direction
     * is being drawn.
     */
    private PubBusInfo mPubBusInfo;
    private PubBusInfo pubBusInfo;
    /**
     * The first entry of the switchLine response. It stays null until a non-empty response
     * arrives, and the end panel checks for that.
     */
    private PubBusInfo reverseBusInfo;
    /**
     * Read from the first station of the passed line. If there are no stations it stays 0.
     */
    private int switchs;
    private BusRouteOverlay drivingRouteOverlay;
    /**
     * True from the moment a drive query is sent until its callback runs, so searches never
     * overlap.
     */
    private boolean isRouteSearch = false;

    @Override
    protected int setContentId() {
        return R.layout.activity_public_bus_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView must receive onCreate with the saved state. The null check skips this when
        // the field has not been bound.
        if (mMapView != null) {
            mMapView.onCreate(savedInstanceState);
        }//显示地图
    }


    @Override
    protected void initView() {
        super.initView();
        setTitle("地图");
        // The start panel is selected first, matching pubBusInfo being set to the forward line
        // below.
        rl_start.setSelected(true);
        map = mMapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(true);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        mPubBusInfo = (PubBusInfo) getIntent().getSerializableExtra("data");
        if(mPubBusInfo==null){
            finish();
        }else{
            pubBusInfo = mPubBusInfo;
            // With no stations switchs keeps 0, which getData turns into direction 1.
            if(mPubBusInfo.getStations().size()>0){
                switchs = mPubBusInfo.getStations().get(0).getSwitchs();
            }
            // The stored location is used only when both values are above zero. Otherwise the
            // camera keeps its default, and here it is moved at zoom level 16.
            if(TApplication.lat>0&&TApplication.lng>0){
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TApplication.lat,TApplication.lng),16));
            }
            showDialog("加载中...",false);
            getData();
        }
    }

    private void getData() {
        int direction;
        // Example: switchs 1 sends direction 0, while 0 or 2 sends direction 1.
        if(switchs==1){
            direction=0;
        }else{
            direction=1;
        }
        HttpManager.switchLine(mPubBusInfo.getId(),direction,null).subscribe(new ResultDataSubscriber<ArrayList<PubBusInfo>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<PubBusInfo> pubBusInfos) {
                // Station and times are filled only when there are at least two stations.
                int stationCount = mPubBusInfo.getStations().size();
                if(stationCount>1){
                    tv_start_station.setText(mPubBusInfo.getStations().get(0).getName());
                    tv_start_time.setText(mPubBusInfo.getStartTime());
                    tv_end_time.setText(mPubBusInfo.getEndTime());
                }
                // At this point pubBusInfo is still the forward line, because the end panel
                // refuses clicks while reverseBusInfo is null. If a panel click has already
                // started a search, this call does nothing.
                routeSearch();
                if(pubBusInfos.size()>0){
                    reverseBusInfo = pubBusInfos.get(0);
                    if(reverseBusInfo.getStations().size()>1){
                        tv_end_station.setText(reverseBusInfo.getStations().get(0).getName());
                        tv_start_time1.setText(reverseBusInfo.getStartTime());
                        tv_end_time1.setText(reverseBusInfo.getEndTime());
                    }
                }else if(stationCount>1){
                    tv_end_station.setText(mPubBusInfo.getStations().get(stationCount-1).getName());
                    tv_start_time1.setText(mPubBusInfo.getStartTime());
                    tv_end_time1.setText(mPubBusInfo.getEndTime());
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
    //低内存处理
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * The start and end panels work as a two-way toggle, and only one is selected at a time.
     */
    @OnClick({R.id.rl_start, R.id.rl_end, R.id.tv_location})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location:
                if(TApplication.lat>0&&TApplication.lng>0){
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TApplication.lat,TApplication.lng),16));
                }
                break;
            case R.id.rl_start:
                // A click while a search is pending is ignored, leaving the selection and
                // pubBusInfo unchanged.
                if (isRouteSearch) return;
                rl_end.setSelected(false);
                rl_start.setSelected(true);
                pubBusInfo = mPubBusInfo;
                routeSearch();
                break;
            case R.id.rl_end:
                // This check comes before the busy flag, so the toast shows even while a search is
                // pending.
                if(reverseBusInfo==null){
                    showToast("抱歉，没有反向的公交信息。");
                    return;
                }
                if (isRouteSearch) return;
                rl_end.setSelected(true);
                rl_start.setSelected(false);
                pubBusInfo = reverseBusInfo;
                routeSearch();
                break;
        }
    }

    private void routeSearch(){
        if(isRouteSearch)return;
        ArrayList<BusStation> stations = pubBusInfo.getStations();
        // A line with no stations draws nothing and leaves the flag false.
        if(stations.size()==0)return;
        LatLonPoint startLatLng = new LatLonPoint(stations.get(0).getLat(),stations.get(0).getLon());
        // With a single station the start point and end point are the same.
        BusStation busStation = stations.get(stations.size() - 1);
        LatLonPoint endLatLng = new LatLonPoint(busStation.getLat(),busStation.getLon());
        // Set before the query is sent. Only onDriveRouteSearched resets it.
        isRouteSearch = true;
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLng,endLatLng);
        RouteSearch.DriveRouteQuery query;
        ArrayList<LatLonPoint> latLonPoints = null;
        if(getPointsLatLng()!=null||getPointsLatLng().size()>0){
            latLonPoints = getPointsLatLng();
        }
        // Every station, the endpoints included, is passed in as a waypoint so the drawn path runs
        // through each stop in order.
        query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, latLonPoints, null, "");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The result arrives later through onDriveRouteSearched, because this activity was
        // registered as the listener in initView.
        routeSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询

    }

    /**
     * Builds a new list on each call, one point per station of the selected line, in station
     * order.
     */
    ArrayList<LatLonPoint> getPointsLatLng(){
        ArrayList<LatLonPoint> pointsLatLng = new ArrayList<>();
        for (BusStation busStation : pubBusInfo.getStations()) {
            LatLonPoint latLonPoint = new LatLonPoint(busStation.getLat(), busStation.getLon());
            pointsLatLng.add(latLonPoint);
        }
        return pointsLatLng;
    }

    /**
     * The bus, walk and ride callbacks are required by the listener interface. Only drive queries
     * are sent, so they stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * 驾车结果回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Cleared first, so every outcome, success or failure, allows the next search.
        isRouteSearch = false;
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {

                    // Only the first returned path is drawn.
                    final DrivePath drivePath = result.getPaths().get(0);
                    // Clearing the map removes the earlier route and markers, so switching
                    // direction replaces the old drawing.
                    map.clear();
                    // The station markers come from whichever direction pubBusInfo holds now.
                    drivingRouteOverlay = new BusRouteOverlay(this, map, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), pubBusInfo.getStations());
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setThroughPointIconVisibility(true);
                    drivingRouteOverlay.addToMap();
                    // Moves the camera so the whole route fits on screen.
                    drivingRouteOverlay.zoomToSpan();
                } else if (result.getPaths() == null) {
                    Utils.systemErr("路径规划失败！");
                }
            } else {
                // A failure is only written to the error output. The map was not cleared, so any
                // earlier route stays on screen.
                Utils.systemErr("路径规划失败！");
            }
        } else {
            Utils.systemErr("路径规划失败！");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
