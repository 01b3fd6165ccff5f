/*
 * Runs the main map screen of the app. It shows the user's position, ride-type tabs, nearby driver
 * markers and a centre pin whose address becomes the pickup point. onCreate sets up the map, the
 * reverse geocoder, the views, the tabs and the bus subscriptions. The map calls activate, which
 * starts location; the first real fix registers the camera listener. After that, every camera stop
 * reverse-geocodes the centre in onRegeocodeSearched, which sets the start point and loads drivers
 * for the selected tab. Start and end can also be picked in SearchActivity; an end pick opens that
 * tab's order screen. onResume requests permissions and checks the server for an ongoing order.
 */
package com.sydetro.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.activity.CancelPayActivity;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.activity.PaySuccessActivity;
import com.sydetro.user.activity.SearchActivity;
import com.sydetro.user.activity.versionupdate.VersionUpdate;
import com.sydetro.user.activity.mine.MessageCenterActivity;
import com.sydetro.user.activity.mine.MineActivity;
import com.sydetro.user.activity.travel.DesignatedDriverActivity;
import com.sydetro.user.activity.travel.FastCarActivity;
import com.sydetro.user.activity.travel.SpecialCarActivity;
import com.sydetro.user.activity.travel.TaxiActivity;
import com.sydetro.user.base.TApplication;
import com.sydetro.user.dialog.ForcedOfflineDialog;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.entity.Driver;
import com.sydetro.user.entity.DriverPositionList;
import com.sydetro.user.entity.OrderDetail;
import com.sydetro.user.entity.TabEntity;
import com.sydetro.user.net.API;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.netty.CoreService;
import com.sydetro.user.pinche_from_mingdi.network.ResultData;
import com.sydetro.user.pinche_from_mingdi.network.model.PriceModel;
import com.sydetro.user.utils.AnimationUtil;
import com.sydetro.user.utils.GaodeLocationUtil;
import com.sydetro.user.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class MainActivity extends BaseActivity implements LocationSource, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {


    public static int isRead = 0;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    ImageButton rightBtn;
    @BindView(R.id.ct_tab)
    CommonTabLayout ct_tab;
    @BindView(R.id.tv_unread)
    TextView tvUnread;
    private AMap map;
    private UiSettings mUiSettings;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    /**
     * Tab titles in display order. The tab index is stored in type and decides the order type, the
     * marker icon and the screen opened after an end pick.
     */
    private String[] mTitles = {"出租车", "专车","拼车", "代驾", "公交预约"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int userId;
    /**
     * Set by the first back press and cleared by handler message 0 two seconds later; onKeyDown
     * exits only while it is true.
     */
    private boolean appExit = false;
    /**
     * Created in a field initializer, so it posts to the thread that constructed the activity;
     * only message 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    appExit = false;
                    break;
            }
        }
    };
    private Observable<String> exitOb, receiveOb,payOb;
    /**
     * Each pay-success bus event opens PaySuccessActivity with request code 21. initView
     * subscribes it on the main thread because it starts an activity.
     */
    private Subscriber<String> paySub = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(String s) {
            ActivityUtil.create(MainActivity.this).go(PaySuccessActivity.class).startForResult(21);
        }
    };
    /**
     * When false, onDestroy skips stopping the service and unregistering the bus topics once, then
     * sets it back to true.
     */
    private boolean stopService = true;
    @BindView(R.id.tv_msg1)
    TextView tvMsg1;
    @BindView(R.id.iv_pin)
    ImageView ivPin;

    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;
    @BindView(R.id.tv_start_location)
    TextView tvStartLocation;
    @BindView(R.id.tv_end_location)
    TextView tvEndLocation;
    @BindView(R.id.ll_location_price)
    LinearLayout llLocationPrice;
    private String areaCode;
    private double latitude;
    private double longitude;
    private String address;
    private Gson gson;
    /**
     * startLatLng is null until the first reverse geocode or search pick. getDriverPosition and
     * compute do nothing while it is null.
     */
    private LatLonPoint startLatLng, endLatLng;
    private String startLocation, endLocation;
    /**
     * Index of the selected tab, 0 to 4, matching mTitles.
     */
    private int type = 0;
    private GeocodeSearch geocoderSearch;
    /**
     * Stays true until a fix with non-zero latitude arrives. It gates the camera listener
     * registration and the location start in onResume.
     */
    private boolean isFirstLocation = true;
    private String cityName = "";
    private String startDistrict = "";
    /**
     * Set when the start is picked in SearchActivity, so that the next reverse geocode keeps the
     * picked name and point instead of replacing them.
     */
    private boolean isStartSelectAddress = false;
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The MapView needs its lifecycle forwarded. This class also does so in onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        map = mMapView.getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(15)); // 设置地图缩放级别
        mUiSettings = map.getUiSettings();//实例化UiSettings类
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);

        // This activity receives the results of the asynchronous reverse-geocode queries sent by
        // getAddress, in onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);//设置回调监听
        // Registers this activity as the location source, so the map calls activate with the
        // listener that draws the location dot.
        setUpMap();
        // A userId of -1 is treated as logged out by pullPageData and by the profile button.
        userId = SharedPreferencesUtils.getInt("userId");
        gson = new Gson();
        TApplication.servicePhone = SharedPreferencesUtils.getString("service_phone");
        initView();
        initListener();
        checkUpdateSilent();
    }

    @OnClick({R.id.ib_location, R.id.tv_start_location, R.id.tv_end_location})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_location:
                startLocation();
                break;

            case R.id.tv_start_location:
                startActivityForResult(new Intent(this, SearchActivity.class), 100);
                break;

            case R.id.tv_end_location:
                startActivityForResult(new Intent(this, SearchActivity.class), 101);
                break;
        }
    }

    private void setUpMap() {
        // Moves the camera only when both cached coordinates are positive, since zero means no
        // earlier fix. This zoom of 16 replaces the 15 set in onCreate.
        if (TApplication.lat > 0 && TApplication.lng > 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TApplication.lat, TApplication.lng), 16));
        }
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_point));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // Centres the icon on the fix rather than hanging it from its bottom edge.
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeWidth(1);
        map.setMyLocationStyle(myLocationStyle);
        map.setLocationSource(this);
//定位更新监听 LocationSource.OnLocationChangedListener
// 如果不设置为true，则启动定位，不在地图上显示定位点（蓝点）
        map.setMyLocationEnabled(true);
    }

    private void checkUpdateSilent() {
        String packageName = getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            VersionUpdate.update(this, API.VERSION_URL, false);
        }
    }

    private void initView() {
        title.setText("古城易行");
        title.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.mipmap.msg);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(MainActivity.this).go(MessageCenterActivity.class).start();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userId is read again on every tap because logging in can change it after
                // onCreate. -1 opens login with request code 12; otherwise the profile screen
                // opens.
                userId = SharedPreferencesUtils.getInt("userId");
                if (userId == -1) {
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(12);
                } else {
                    ActivityUtil.create(mContext).go(MineActivity.class).start();
                }
            }
        });
        backBtn.setImageResource(R.mipmap.mine);
        backBtn.setVisibility(View.VISIBLE);

        // One tab per title, in order, so a tab's position equals its mTitles index and the value
        // later stored in type.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        ct_tab.setTabData(mTabEntities);


        //        长链接 socket
        startService(new Intent(mContext, CoreService.class));

        // An exit_action bus event switches the tabs back to the first one.
        exitOb = RxBus.get().register("exit_action", String.class);
        exitOb.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                ct_tab.setCurrentTab(0);
            }
        });

        receiveOb = RxBus.get().register("receive_action", String.class);
        receiveOb.subscribe(new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // The message is JSON. Only method USER_LOGIN with code "0" acts: it stops CoreService
            // and opens the forced-offline screen. JSON that fails to parse is only printed.
            @Override
            public void onNext(final String s) {
//                表示顶号
                try {
                    JSONObject json = new JSONObject(s);
                    String method = json.optString("method");
                    String code = json.optString("code");
                    // optString returns an empty string for a missing key, so a message without
                    // method falls through without a null error.
                    if (method.equals("USER_LOGIN")) {
                        if ("0".equals(code)) {
                            mContext.stopService(new Intent(mContext, CoreService.class));
                            ActivityUtil.create(mContext).go(ForcedOfflineDialog.class).start();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        payOb = RxBus.get().register("bus_pay_success_action", String.class);
        payOb.observeOn(AndroidSchedulers.mainThread()).subscribe(paySub);
    }

    /**
     * Skipped when logged out. It is called on every onResume, so returning to this screen reopens
     * any order the server reports.
     */
    private void pullPageData() {
        if (userId != -1) {
            HttpManager.pullPageData(userId, 0)
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject object) {
                            // errState selects the next screen. 5 opens the order detail and 10
                            // opens cancel-pay, each returning early. Every other value goes to
                            // the car-type screen with a state: 0 and 15 give 0, 6 gives 1, 7
                            // gives 2, 8 gives 3. Any other value gives a null driver and state
                            // -1.
                            if (object.has("errState")) {
                                Driver driver = null;
                                int errState = object.get("errState").getAsInt();
                                int state = -1;
                                // carType is read for every errState, even for the two cases that
                                // return before using it.
                                int carType = object.get("carType").getAsInt();
                                if (errState == 0) {
                                    driver = gson.fromJson(object.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    state = 0;
                                } else if (errState == 6) {
                                    driver = gson.fromJson(object.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    state = 1;
                                } else if (errState == 7) {
                                    driver = gson.fromJson(object.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    state = 2;
                                } else if (errState == 8) {
                                    driver = gson.fromJson(object.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    state = 3;
                                } else if (errState == 5) {
                                    OrderDetail orderDetail = gson.fromJson(object.toString(), new TypeToken<OrderDetail>() {
                                    }.getType());
                                    ActivityUtil.create(MainActivity.this).go(OrderDetailActivity.class).put("orderDetail", orderDetail).put("isEvaClose", false).start();
                                    return;
                                } else if (errState == 10) {
                                    Driver driver1 = gson.fromJson(object.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    ActivityUtil.create(MainActivity.this).go(CancelPayActivity.class).put("driver", driver1).put("orderMoney", driver1.getOrderMoney()).start();
                                    return;
                                } else if (errState == 15) {
                                    driver = gson.fromJson(object.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    state = 0;
                                }
                                // carType picks the screen: 0 fast car, 1 taxi, 2 special car, 3
                                // designated driver. For example, errState 7 with carType 1 opens
                                // TaxiActivity with state 2.
                                if (carType == 0) {
                                    ActivityUtil.create(MainActivity.this).go(FastCarActivity.class).put("driver", driver).put("state", state).start();
                                } else if (carType == 1) {
                                    ActivityUtil.create(MainActivity.this).go(TaxiActivity.class).put("driver", driver).put("state", state).start();
                                } else if (carType == 2) {
                                    ActivityUtil.create(MainActivity.this).go(SpecialCarActivity.class).put("driver", driver).put("state", state).start();
                                } else if (carType == 3) {
                                    ActivityUtil.create(MainActivity.this).go(DesignatedDriverActivity.class).put("driver", driver).put("state", state).start();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
//关闭Activity的时候，我们应该停止服务，防止资源浪费

        if (stopService) {
            stopService(new Intent(mContext, CoreService.class));
            RxBus.get().unregister("exit_action", exitOb);
            RxBus.get().unregister("receive_action", receiveOb);
            RxBus.get().unregister("bus_pay_success_action", payOb);
        } else {
            stopService = true;
        }
        // Forwarded last so that the map is released even when the service branch is skipped.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }



    void bookingBus() {
        // Opens the booking page at BASE_URL plus this path in a web view, with the bus-booking
        // tab title.
        ActivityUtil.create(mContext).go(WebViewActivity.class).put("url", API.BASE_URL + "resources/platform/bookingbus/index.html")
                .put("title", "公交预约")
                .start();
    }

    private void initListener() {
        ct_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // type is stored before anything else because getDriverPosition and
                // showDriversPostion read it rather than taking the position as an argument.
                type = position;
                if (position == 2) {
                    removeMapDrivers();
                    Utils.showToast(mContext, "该区域此功能未开通！");
                    getDriverPosition(startLatLng);
                } else if (position == 4) {
                    Utils.showToast(mContext, "该区域此功能未开通！");
                } else {
                    getDriverPosition(startLatLng);
                }
            }

            // Reselecting a tab only shows the not-available toast for tab 4.
            @Override
            public void onTabReselect(int position) {
                if (position == 4) {
                    Utils.showToast(mContext, "该区域此功能未开通！");
                }
            }
        });
    }


    private void compute() {
        if (startLatLng != null) {
            // Asks the server whether the start point lies in a served area. The loading dialog
            // shows on subscribe and closes when a result arrives.
            com.sydetro.user.pinche_from_mingdi.network.HttpManager.INSTANCE.isAreaWithin(startLatLng.getLongitude(), startLatLng.getLatitude(),
                    areaCode, "", 1, userId, 0.0, 0.0)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new Subscriber<ResultData<PriceModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ResultData<PriceModel> priceModelResultData) {
                            dismissDialog();
                            int state = priceModelResultData.getData().getState();
                            // States 2 and 3 mean the area is not served: the start text asks for
                            // another address and isOpen becomes false. Any other state sets the
                            // "start here" message and isOpen true.
                            if (state == 2 || state == 3) {
                                tvStartLocation.setText("请选择开通地址");
                                tvMsg1.setText("当前地址未开通");
                                isOpen = false;
                            } else {
                                tvMsg1.setText("从这里出发");
                                isOpen = true;
                            }
                        }
                    });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within two seconds exit. A press at 0 ms sets appExit and queues
        // message 0 for 2000 ms. A second press at 1500 ms finishes; one at 2500 ms starts the
        // cycle again.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (appExit) {
                finish();
            } else {
                appExit = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessageDelayed(0, 2000);
            }
            // Returning true consumes the first press, so the default back handling does not close
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将地图移动到指定位置，地图加载完成后再以动画移动一次
     */
    private void animateMap(double latitude, double longitude) {
        // Zoom 15 with no tilt or bearing. setOnMapLoadedListener replaces any earlier listener,
        // so only the latest target is animated when loading ends.
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition(latLng, 15, 0, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                map.animateCamera(cameraUpdate);
            }
        });
        map.moveCamera(cameraUpdate);
    }

    private void startLocation() {
        // Each fix centres the map on itself and draws the dot. The first fix with non-zero
        // latitude registers the camera listener, so camera-driven geocoding starts only after a
        // real position. The POI name and area code set here are provisional; the reverse geocode
        // triggered by the camera move replaces them.
        GaodeLocationUtil.getInstance().startLocation(new GaodeLocationUtil.AMapLocationSuccessListener() {
            @Override
            public void locationResult(AMapLocation location) {
                animateMap(location.getLatitude(), location.getLongitude());
                // mListener is the listener the map passed to activate.
                mListener.onLocationChanged(location);// 显示系统小蓝点
                if (isFirstLocation && location.getLatitude() != 0) {
                    map.setOnCameraChangeListener(MainActivity.this);
                    isFirstLocation = false;
                }
                tvStartLocation.setText(location.getPoiName());
                areaCode = location.getAdCode();
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    private OnLocationChangedListener mListener;

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this after setMyLocationEnabled(true). It keeps the listener for
        // startLocation and starts a location request.
        this.mListener = onLocationChangedListener;
        startLocation();
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Results are processed only on success with a formatted address. Otherwise the start text
        // keeps the loading placeholder that getAddress set.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                double startLat, startLng;
                // The start point comes from the first AOI if there is one, otherwise the first
                // POI, otherwise the street number. Each branch snaps the point to that feature's
                // centre; only a street number without a point leaves the point asked about.
                if (regeocodeAddress.getAois().size() > 0) {
                    address = regeocodeAddress.getAois().get(0).getAoiName();
                    startLat = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLatitude();
                    startLng = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLongitude();
                } else if (regeocodeAddress.getPois().size() > 0) {
                    // The POI label comes from the POI object's string form.
                    address = "" + regeocodeAddress.getPois().get(0);
                    startLat = regeocodeAddress.getPois().get(0).getLatLonPoint().getLatitude();
                    startLng = regeocodeAddress.getPois().get(0).getLatLonPoint().getLongitude();
                } else {
                    address = regeocodeAddress.getFormatAddress();
                    LatLonPoint point = regeocodeAddress.getStreetNumber().getLatLonPoint();
                    if (point == null) point = regeocodeResult.getRegeocodeQuery().getPoint();
                    startLat = point.getLatitude();
                    startLng = point.getLongitude();
                }
                tvStartLocation.setText(address);
                // The area code, city and district are updated from every geocode, even when the
                // picked start name is kept below.
                areaCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                cityName = regeocodeResult.getRegeocodeAddress().getCity();
                startDistrict = regeocodeResult.getRegeocodeAddress().getDistrict();
                // A search pick moves the map, and this geocode is the result of that move. It
                // restores the picked name and keeps the picked point, then clears the flag so the
                // next drag uses the geocoded point.
                if (isStartSelectAddress) {
                    tvStartLocation.setText(startLocation);
                    isStartSelectAddress = false;
                } else {
                    startLocation = address;
                    startLatLng = new LatLonPoint(startLat, startLng);
                }
                // Tab 2 only shows the not-available toast; the other tabs reload drivers around
                // the start point.
                if (type == 2) {
                    Utils.showToast(mContext, "该区域此功能未开通！");
                } else {
                    getDriverPosition(startLatLng);
                }
            }
        }
    }

    /**
     * Tab index to server order type: 0→1, 1→2, 3→3. Tabs 2 and 4 have no cars of their own and
     * are skipped by the guard.
     */
    private void getDriverPosition(LatLonPoint latLng) {
        if (latLng != null && type != 2 && type != 4) {
            int orderType = 0;
            switch (type) {
                case 0:
                    orderType = 1;
                    break;
                case 1:
                    orderType = 2;
                    break;
                case 3:
                    orderType = 3;
                    break;
            }
            // areaCode comes from the last fix or geocode. The -1 argument is passed as given.
            HttpManager.getLocation(userId, latLng.getLongitude(), latLng.getLatitude(),
                    orderType, -1, areaCode)
                    .subscribe(new ResultDataSubscriber<List<DriverPositionList>>(this) {
                        @Override
                        public void onSuccess(String msg, List<DriverPositionList> data) {
                            showDriversPostion(data);
                        }

                        // On a server error, its message replaces the pin text and all driver
                        // markers are cleared.
                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                            tvMsg1.setText(msg);
                            removeMapDrivers();
                        }
                    });

        }
    }

    private void showDriversPostion(List<DriverPositionList> positionList) {
        // Old driver markers are removed first, so each response replaces the previous set rather
        // than adding to it.
        removeMapDrivers();
        tvMsg1.setText("从这里上车");
        // Only the car tabs reach here (getDriverPosition skips 2 and 4), so icon is always set.
        int icon = 0;
        switch (type) {
            case 0:
                icon = R.mipmap.taxi;
                break;
            case 1:
                icon = R.mipmap.special_car;
                break;
            case 2:
                icon = R.mipmap.special_car;
                break;
            case 3:
                icon = R.mipmap.designated_car;
                break;
        }
        // One marker per driver, titled with the driver id, so that removeMapDrivers can tell
        // driver markers apart from untitled ones.
        for (int i = 0; i < positionList.size(); i++) {
            DriverPositionList driverPositionList = positionList.get(i);
            LatLng latLng = new LatLng(driverPositionList.getDlat(), driverPositionList.getDlon());
            addMarkOnMap(latLng, icon, driverPositionList.getDriverId() + "");
        }
    }

    /**
     * A null title leaves the marker untitled, which removeMapDrivers treats as a marker to keep.
     */
    private void addMarkOnMap(LatLng latLng, int drawable, String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(drawable));
        if (title != null)
            markerOptions.title(title);
        map.addMarker(markerOptions);
    }

    private void removeMapDrivers() {
        // Only markers currently on screen are checked, and among them only those with a non-empty
        // title are removed and destroyed.
        List<Marker> markerList = map.getMapScreenMarkers();
        for (Marker marker : markerList) {
            String title = marker.getTitle();
            if (title != null && !"".equals(title)) {
                marker.remove();
                marker.destroy();
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Hides the message bubble while the map is moving; it is registered only after the first
        // real fix.
        llMsg.setVisibility(View.GONE);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // When the camera stops, the bubble reappears, the pin and bubble bounce, and the new
        // centre is reverse-geocoded as the candidate start point.
        llMsg.setVisibility(View.VISIBLE);
        LatLng center = cameraPosition.target;
        LatLonPoint latLonPoint = new LatLonPoint(center.latitude, center.longitude);
        AnimationUtil.beatingPoint(ivPin);
        AnimationUtil.beatingPoint(llMsg);
        getAddress(latLonPoint);
    }


    //经纬度转成地址
    private void getAddress(LatLonPoint latLonPoint) {
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100,
                GeocodeSearch.AMAP);
        // The query is asynchronous, with a 100 m search radius. Its result arrives in
        // onRegeocodeSearched, and until then the start text shows a loading placeholder.
        geocoderSearch.getFromLocationAsyn(query);//设置异步逆地理编码请求
        tvStartLocation.setText("正在获取地址...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.systemErr(requestCode + "," + resultCode);
        // Acts only on result code 102 with data. A missing coordinate extra becomes 0.
        if (resultCode == 102 && data != null) {
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            // For a start pick, the point, the name and the flag are set before moving the map.
            // The camera stop then triggers a geocode that keeps these values.
            if (requestCode == 100) {
                startLatLng = new LatLonPoint(latitude, longitude);
                startLocation = data.getStringExtra("location");
                isStartSelectAddress = true;
                animateMap(latitude, longitude);
            } else if (requestCode == 101) {
                endLatLng = new LatLonPoint(latitude, longitude);
                endLocation = data.getStringExtra("location");
                // For an end pick, the tab's order screen opens with both points, both names and
                // the area code. Tab 2 opens the taxi screen like tab 0, and tab 4 opens nothing.
                // For example, with tab 1 selected, SpecialCarActivity opens.
                switch (type) {
                    case 0:
                        ActivityUtil.create(this).go(TaxiActivity.class).put("isFromMain", true).put("areaCode", areaCode).put("startLatLng", startLatLng).put("endLatLng", endLatLng).put("startLocation", startLocation).put("endLocation", endLocation).start();
                        break;
                    case 1:
                        ActivityUtil.create(this).go(SpecialCarActivity.class).put("isFromMain", true).put("areaCode", areaCode).put("startLatLng", startLatLng).put("endLatLng", endLatLng).put("startLocation", startLocation).put("endLocation", endLocation).start();
                        break;
                    case 2:
                        ActivityUtil.create(this).go(TaxiActivity.class).put("isFromMain", true).put("areaCode", areaCode).put("startLatLng", startLatLng).put("endLatLng", endLatLng).put("startLocation", startLocation).put("endLocation", endLocation).start();
                        break;
                    case 3:
                        ActivityUtil.create(this).go(DesignatedDriverActivity.class).put("isFromMain", true).put("areaCode", areaCode).put("startLatLng", startLatLng).put("endLatLng", endLatLng).put("startLocation", startLocation).put("endLocation", endLocation).start();
                        break;
                }
            }
        }
    }

    private void startAppSettings() {
        // Opens the system details page for this package, where the user can grant the denied
        // permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // The request runs on every resume. RxPermissions emits a single true only when all listed
        // permissions are granted. Location starts only if no real fix has arrived yet; otherwise
        // a dialog offers the settings page.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            if (isFirstLocation) {
                                startLocation();
                            }
                        } else {
                            final MessageDialog dialog = new MessageDialog("提示", "当前应用缺少必要权限。请于\"设置\"－\"应用\"-\"权限\"中配置权限。", null, "确认", "取消",false);
                            dialog.show(getSupportFragmentManager(), "MessageDialog");
                            dialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                                @Override
                                public void confirmOnClick() {
                                    startAppSettings();
                                }

                                @Override
                                public void cancelOnClick() {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
        // This runs regardless of the permission result, so a pending order is checked on every
        // return to this screen.
        pullPageData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause so the MapView can pause its rendering along with the activity.
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the same bundle that onCreate later passes back
        // to it.
        mMapView.onSaveInstanceState(outState);
    }
}
