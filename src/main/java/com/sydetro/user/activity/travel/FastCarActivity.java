/*
 * Runs the rider's quick-ride screen on an AMap map, from picking the pickup and drop-off through
 * waiting for a driver, pickup, the ride itself and the end of the order. Panning the map
 * reverse-geocodes its centre into the pickup, compute prices the trip once both ends and an area
 * code are known, and sendOrder places the order and moves state to 0. From then on the field
 * state (-1 idle, 0 waiting for a reply, 1 driver on the way, 2 driver arrived, 3 riding) is
 * advanced both by messages pushed on the RxBus "receive_action" channel and by a 90-second server
 * poll, and refreshUI redraws the screen for whichever state was set last. reductionUI returns
 * everything to idle after a cancellation or a finished order.
 */
package com.sydetro.user.activity.travel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.activity.CancelPayActivity;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.activity.SearchActivity;
import com.sydetro.user.base.TApplication;
import com.sydetro.user.custom.DriverHeadInfo;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.entity.Driver;
import com.sydetro.user.entity.DriverLocation;
import com.sydetro.user.entity.DriverPositionList;
import com.sydetro.user.entity.Indent;
import com.sydetro.user.entity.OrderDetail;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.PushData;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AnimationUtil;
import com.sydetro.user.utils.GaodeLocationUtil;
import com.sydetro.user.utils.RxBus;
import com.sydetro.user.xfyun.TTSController;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * As its own geocoder listener, location source and camera listener, the activity gets
 * reverse-geocode results, the map's requests to start locating, and pan events.
 */
public class FastCarActivity extends TitleActivity
        implements GeocodeSearch.OnGeocodeSearchListener, LocationSource, AMap.OnCameraChangeListener {

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.driver_info)
    DriverHeadInfo driver_info;
    @BindView(R.id.ll_location_price)
    LinearLayout ll_location_price;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_start_location)
    TextView tv_start_location;
    @BindView(R.id.tv_end_location)
    TextView tv_end_location;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;
    @BindView(R.id.tv_msg_1)
    TextView tv_msg_1;
    @BindView(R.id.tv_msg_2)
    TextView tv_msg_2;
    @BindView(R.id.iv_pin)
    ImageView iv_pin;
    @BindView(R.id.ib_location)
    ImageButton ib_location;
    @BindView(R.id.btn_call)
    Button btn_call;

    private AMap map;
    private UiSettings mUiSettings;
    private TTSController mTtsManager;
    private OnLocationChangedListener mListener;
    private GeocodeSearch geocoderSearch;
    private String address;
    /**
     * While true, the next location fix attaches the camera listener, so pans only start reverse
     * geocoding after the first fix.
     */
    private boolean isFirstLocation = true;
    /**
     * Area code taken from a location fix or a geocode result; compute does nothing until it is
     * set.
     */
    private String areaCode;
    private double latitude;
    private double longitude;
    /**
     * Set when the pickup was picked from the search screen, so the reverse geocode that follows
     * the camera move keeps the picked name and point instead of replacing them.
     */
    private boolean isStartSelectAddress = false;
    private boolean isEndSelectAddress = false;
    private Timer timer;

    private Gson gson;
    private Driver driver;
    /**
     * Price quote from compute; sendOrder sends nothing until one exists.
     */
    private Indent indentData;
    private String orderNum;
    private double payMoney;
    private long createOrderTime;

    /**
     * -1 means no active order; 0 to 3 are the order phases handled in refreshUI, and any value of
     * 0 or more locks the back key.
     */
    private int state = -1;
    /**
     * A value of -1 is treated as not logged in: the call button opens login and neither sendOrder
     * nor pullPageData does anything.
     */
    private int userId;
    /**
     * Message code for the one-second waiting tick posted by startTimer.
     */
    private static final int TIMING = 0;
    private Observable<String> receiveObs;
    private TextView rightView;
    private MessageDialog messageDialog;
    /**
     * The state refreshUI last showed. An open dialog is closed only when the state moves on, so
     * a poll that finds the order where it was leaves the user's question open.
     */
    private int shownState = -1;
    private Timer pullDataTimer;
    /**
     * Poll period in milliseconds: 90 * 1000 = 90000, so the order status is fetched every 90
     * seconds.
     */
    private static final int TIME = 90 * 1000;
    private String startLocation;
    private String endLocation;
    private LatLonPoint endLatLng;
    private LatLonPoint startLatLng;

    /**
     * Cancels any earlier poll timer first, so calling this again never leaves two pollers
     * running.
     */
    private void startPullDataTimer() {
        stopPullDataTimer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task fires at once and then every TIME ms on a daemon Timer thread, but it
                // only asks the server when an order is active.
                if (state >= 0)
                    pullPageData();
            }
        };
        pullDataTimer = new Timer(true);
        pullDataTimer.schedule(task, 0, TIME);
    }

    private void stopPullDataTimer() {
        if (pullDataTimer != null) {
            pullDataTimer.cancel();
            pullDataTimer = null;
        }
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_fast_car;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view must receive each activity lifecycle call; onCreate here is matched by
        // onResume, onPause, onSaveInstanceState and onDestroy below.
        mMapView.onCreate(savedInstanceState);
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
        mTtsManager.startSpeaking();
    }

    /**
     * Builds the title bar and map, subscribes to pushed order messages, then restores any order
     * passed in the Intent and draws the screen for its state.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitle("快车");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addRightButton("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While waiting for a reply the cancel button asks for confirmation first; in
                // every other phase it calls paidCancel, which cancels on the server and shows the
                // reply in a dialog.
                if (state == 0) {//等待应答
                    showMessageDialog("您确定要取消订单吗？", 0D);
                } else {
                    paidCancel();
                }
            }
        });
        rightView = getRightButton(0);
        // The cancel button stays hidden until refreshUI shows it for an active order.
        rightView.setVisibility(View.GONE);
        rightView.setTextColor(getResources().getColor(R.color.color_button_default));

        map = mMapView.getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(16f));
        mUiSettings = map.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        setUpMap();

        // Pushed order messages arrive as JSON strings; they are observed on the main thread
        // because onMessageComing updates views.
        receiveObs = RxBus.get().register("receive_action", String.class);
        receiveObs.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        // Adding the subscriber to the shared subscription ties its lifetime to the activity's.
        compositeSubscription.add(subscriber);

        userId = SharedPreferencesUtils.getInt("userId");

        gson = new Gson();
        // A state and driver in the Intent resume an existing order: its start and end markers are
        // drawn and polling starts right away.
        state = getIntent().getIntExtra("state", -1);
        driver = (Driver) getIntent().getSerializableExtra("driver");
        if (driver != null) {
            orderNum = driver.getOrderNum();
            startLatLng = new LatLonPoint(driver.getStartLat(), driver.getStartLon());
            endLatLng = new LatLonPoint(driver.getEndLat(), driver.getEndLon());
            addMarkOnMap(new LatLng(driver.getStartLat(), driver.getStartLon()), R.mipmap.location_start, null);
            addMarkOnMap(new LatLng(driver.getEndLat(), driver.getEndLon()), R.mipmap.location_end, null);
        }
        startPullDataTimer();
        refreshUI();
    }

    /**
     * Asks whether to keep waiting for a driver; a visible dialog blocks a second one, so a
     * repeating tick cannot stack prompts.
     */
    private void noDriverReply() {
        if (messageDialog == null || !messageDialog.isVisible()) {
            messageDialog = new MessageDialog("提示", "当前无空闲司机，是否继续等待？", null, "是", "否", true);
            messageDialog.show(getSupportFragmentManager(), "MessageDialog");
            messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                @Override
                public void confirmOnClick() {
                    // Yes re-sends the order and No cancels it with role 0; either way the dialog
                    // closes.
                    sendOrderAgain();
                    messageDialog.dismiss();
                }

                @Override
                public void cancelOnClick() {
                    cancelOrder(0);
                    messageDialog.dismiss();
                }
            });
        }
    }

    /**
     * The Handler is created with the activity's thread looper, so ticks posted from the Timer
     * thread update the text views on the thread that owns them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMING:
                    // count is the number of seconds waited; at 120, 240 and so on (every two
                    // minutes) the user is asked whether to keep waiting.
                    count++;
                    if (count % 120 == 0) {
                        noDriverReply();
                    }
                    String time = "正为您寻找司机,等待 <font color='#FEAD16'>" + TimeUtils.secToTime(count) + "</font>";
                    tv_msg_1.setText(Html.fromHtml(time));
                    break;
            }
        }
    };

    private void sendOrderAgain() {
        HttpManager.twoSendOrder(orderNum, 0)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {

                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });
    }

    /**
     * Cancels with role 0 and shows the server's message; confirming that dialog then goes through
     * showMessageDialog's branches.
     */
    private void paidCancel() {
        HttpManager.cancelOrder(orderNum, 0)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        showMessageDialog(msg, 0D);
                    }
                });
    }

    /**
     * Runs only when an order number and an assigned driver exist; on success the screen goes back
     * to idle.
     */
    private void cenlanOrder() {
        if (!TextUtils.isEmpty(orderNum) && driver != null) {
            HttpManager.cenlanOrder(orderNum, userId, driver.getDriverId())
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            reductionUI();
                            messageDialog.dismiss();
                            Utils.showToast(mContext, msg);
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                        }
                    });
        }
    }

    /**
     * Confirm picks the cancel call: while waiting (state 0) it is cancelOrder(0); otherwise a
     * zero price leads to cenlanOrder and any other price to cancelOrder(2). The callers here pass
     * 0.
     */
    private void showMessageDialog(String msg, final Double price) {
        messageDialog = new MessageDialog("提示", msg, null, "确定", "取消", false);
        messageDialog.show(getSupportFragmentManager(), "MessageDialog");
        messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
            @Override
            public void confirmOnClick() {
                if (state == 0) {
                    cancelOrder(0);
                } else {
                    if (price == 0.0) {
                        cenlanOrder();
                    } else {
                        cancelOrder(2);
                    }
                }
            }

            @Override
            public void cancelOnClick() {
                messageDialog.dismiss();
            }
        });
    }

    private void setUpMap() {
        // Starts the camera at the last known app-wide position when both coordinates are
        // positive, before this screen has its own fix.
        if (TApplication.lat > 0 && TApplication.lng > 0)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TApplication.lat, TApplication.lng), 16f));

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_point));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeWidth(1f);
        map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // Registering the activity as location source makes the map call activate, which starts
        // locating.
        map.setLocationSource(this);// 设置定位监听
        map.setMyLocationEnabled(true);
    }

    /**
     * Dispatches one pushed message by its method field. Phase changes and order end need code
     * "0"; driver-location pushes are handled whatever the code.
     */
    private void onMessageComing(String s) {
        try {
            JSONObject json = new JSONObject(s);
            String method = json.optString("method");
            String code = json.optString("code");
            if (method.equals("1002")) {//1002:司机已接单
                mTtsManager.playText("已有司机抢单");
                if ("0".equals(code)) {
                    // A driver accepted: the pushed driver replaces the stored one and the screen
                    // moves to the pickup phase.
                    state = 1;
                    PushData<Driver> data = gson.fromJson(s, new TypeToken<PushData<Driver>>() {
                    }.getType());
                    driver = data.getData();
                    refreshUI();
                }
            } else if (method.equals("1003")) {//1003:发送司机经度位置给用户
                PushData<DriverLocation> data = gson.fromJson(s, new TypeToken<PushData<DriverLocation>>() {
                }.getType());
                DriverLocation driverLocation = data.getData();
                updateDriverLocation(driverLocation);
            } else if (method.equals("1004")) {//1004:推送车辆到达预约地点
                if ("0".equals(code)) {
                    state = 2;
                    refreshUI();
                }
            } else if (method.equals("1005")) {//1005:乘客在服务中
                if ("0".equals(code)) {
                    state = 3;
                    PushData<Driver> data = gson.fromJson(s, new TypeToken<PushData<Driver>>() {
                    }.getType());
                    driver = data.getData();
                    refreshUI();
                }
            } else if (method.equals("1006")) {//1006:订单结束
                if ("0".equals(code)) {
                    PushData<OrderDetail> data = gson.fromJson(s, new TypeToken<PushData<OrderDetail>>() {
                    }.getType());
                    OrderDetail orderDetail = data.getData();
                    // The order-detail screen is opened for result 105, and onActivityResult
                    // resets the screen when it returns; polling stops because the order is over.
                    ActivityUtil.create(mContext).go(OrderDetailActivity.class).put("orderDetail", orderDetail).startForResult(105);
                    stopPullDataTimer();
                }
            } else if (method.equals("1007")) {//1007:发送司机经度位置给用户在服务中
                PushData<DriverLocation> data = gson.fromJson(s, new TypeToken<PushData<DriverLocation>>() {
                }.getType());
                DriverLocation driverLocation = data.getData();
                updateServiceDriverLocation(driverLocation);
            } else if (method.equals("1008")) {//1008:司机取消订单
                if ("0".equals(code)) {
                    PushData<JsonObject> data = gson.fromJson(s, new TypeToken<PushData<JsonObject>>() {
                    }.getType());
                    JsonObject jsonObject = data.getData();
                    String message = jsonObject.get("message").getAsString();
                    final MessageDialog dialog = new MessageDialog("提示", message, null, "确定", null, false);
                    dialog.show(getSupportFragmentManager(), "MessageDialog");
                    dialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                        @Override
                        public void confirmOnClick() {
                            // Only confirming resets the screen to idle; dismissing the driver's
                            // notice keeps the current state.
                            reductionUI();
                            dialog.dismiss();
                        }

                        @Override
                        public void cancelOnClick() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every marker, then redraws start, end and the car, so the car marker never piles up
     * during the ride.
     */
    private void updateServiceDriverLocation(DriverLocation driverLocation) {
        map.clear();
        // Distance in metres and duration in seconds become kilometres and whole minutes: 2500 and
        // 600 give 2.50 km and 10 minutes.
        String msg_1 = String.format(Locale.CHINA, "距离终点%.2f公里", driverLocation.getDistance() / 1000f);
        String msg_2 = String.format(Locale.CHINA, "预计行驶%d分钟", driverLocation.getDuration() / 60);
        // Span from 4 to length minus 2 colours only the number, between the four-character prefix
        // and the two-character unit.
        tv_msg_1.setText(StringUtils.getSpannableString(this, msg_1, 4, msg_1.length() - 2, R.color.color_txt_orange));
        tv_msg_2.setText(StringUtils.getSpannableString(this, msg_2, 4, msg_2.length() - 2, R.color.color_txt_orange));
        addMarkOnMap(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), R.mipmap.location_start, null);
        addMarkOnMap(new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()), R.mipmap.location_end, null);
        addMarkOnMap(new LatLng(driverLocation.getDlat(), driverLocation.getDlon()), R.mipmap.fast_car, driverLocation.getDriverId() + "");
    }

    /**
     * Used before the ride starts: every titled marker (titles hold driver ids) is removed, while
     * the untitled start and end markers stay.
     */
    private void updateDriverLocation(DriverLocation driverLocation) {
        List<Marker> markers = map.getMapScreenMarkers();
        for (Marker marker : markers) {
            String driverId = marker.getTitle();
            if (!"".equals(driverId) && driverId != null) {
                marker.remove();
                marker.destroy();
            }
        }
        if (startLatLng != null) {
            LatLng latLng_1 = new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
            LatLng latLng_2 = new LatLng(driverLocation.getDlat(), driverLocation.getDlon());
            // Straight-line distance from pickup to car in metres, turned into kilometres, e.g.
            // 1234 m gives 1.23.
            double distance = AMapUtils.calculateLineDistance(latLng_1, latLng_2) / 1000f;
            String tip1 = String.format(Locale.CHINA, "距您%.2f公里", distance);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, tip1, 2, tip1.length() - 2, R.color.color_txt_orange));
        }
        // The driver id as title marks this as a car marker, so the next update can find and
        // remove it.
        addMarkOnMap(new LatLng(driverLocation.getDlat(), driverLocation.getDlon()), R.mipmap.fast_car, driverLocation.getDriverId() + "");
    }

    @OnClick({R.id.ib_location, R.id.tv_start_location, R.id.tv_end_location, R.id.btn_call})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_location:
                startLocation();
                break;
            case R.id.tv_start_location:
                Intent intent = new Intent(this, SearchActivity.class);
                // Request 100 picks the pickup and 101 the destination; both come back with result
                // code 102.
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_end_location:
                intent = new Intent(this, SearchActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.btn_call:
                // Without a logged-in user the login screen opens for request 103; its result code
                // 104 reloads the user id and re-prices.
                if (userId == -1) {
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
                } else {
                    sendOrder();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.systemErr(requestCode + "," + resultCode);
        // Request 105 is the order-detail screen; whatever result it returns, the screen goes back
        // to idle.
        if (requestCode == 105) {
            evaluationSuccess();
        }
        if (resultCode == 102 && data != null) {
            latitude = data.getDoubleExtra("latitude", 0D);
            longitude = data.getDoubleExtra("longitude", 0D);
            // For a picked pickup the camera moves there, and the reverse geocode it triggers
            // keeps this name and point because isStartSelectAddress is set.
            if (requestCode == 100) {
                startLatLng = new LatLonPoint(latitude, longitude);
                startLocation = data.getStringExtra("location");
                isStartSelectAddress = true;
                animateMap(latitude, longitude);
            } else if (requestCode == 101) {
                endLatLng = new LatLonPoint(latitude, longitude);
                endLocation = data.getStringExtra("location");
                isEndSelectAddress = true;
            }
            // The destination text is written only right after a new destination was picked; the
            // flag is then cleared.
            if (!"".equals(endLocation) && isEndSelectAddress) {
                tv_end_location.setText(endLocation);
                isEndSelectAddress = false;
            }
            // Re-prices with whatever pickup and destination are now known; compute skips the call
            // while either is missing.
            compute(startLatLng, endLatLng);
        } else if (resultCode == 104) {
            userId = SharedPreferencesUtils.getInt("userId");
            compute(startLatLng, endLatLng);
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int role) {
        // Does nothing while no order number exists.
        if (orderNum != null) {
            HttpManager.cancelOrder(orderNum, role)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            // After a driver was assigned, the order id from the reply is put on
                            // the driver and the cancel-payment screen opens with the driver and
                            // payMoney.
                            if (state != 0) {
                                int orderId = jsonObject.get("orderId").getAsInt();
                                driver.setOrderId(orderId);
                                ActivityUtil.create(mContext).go(CancelPayActivity.class).put("driver", driver).put("orderMoney", payMoney).start();
                            }
                            // The dialog that led here is closed before the screen returns to
                            // idle.
                            messageDialog.dismiss();
                            Utils.showToast(mContext, msg);
                            reductionUI();
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                        }
                    });
        }
    }

    /**
     * Asks for nearby drivers around the pickup; on failure the error text replaces the pickup
     * hint and all car markers are removed.
     */
    private void getDriverPosition(LatLonPoint startLatLng) {
        HttpManager.getLocation(userId, startLatLng.getLongitude(), startLatLng.getLatitude(), 0, -1, areaCode)
                .subscribe(new ResultDataSubscriber<List<DriverPositionList>>(this) {
                    @Override
                    public void onSuccess(String msg, List<DriverPositionList> driverPositionLists) {
                        showDriversPostion(driverPositionLists);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        tv_msg_1.setText(msg);
                        removeMapDrivers();
                    }
                });
    }

    private void evaluationSuccess() {
        reductionUI();
    }

    /**
     * 还原UI
     */
    private void reductionUI() {
        map.clear();
        stopTimer();
        stopPullDataTimer();
        startLocation();
        state = -1;
        isFirstLocation = true;
        map.setOnCameraChangeListener(this);
        hideLeftButton(false);
        tv_msg_1.setText("从这里上车");
        setTitle("快车");
        rightView.setVisibility(View.GONE);
        tv_msg_2.setVisibility(View.GONE);
        driver_info.setVisibility(View.GONE);
        ll_location_price.setVisibility(View.VISIBLE);
        ll_location.setVisibility(View.VISIBLE);
        btn_call.setVisibility(View.GONE);
        tv_price.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        ib_location.setVisibility(View.VISIBLE);
        // The destination and order number are dropped, so compute and cancelOrder do nothing
        // until new ones are set.
        endLatLng = null;
        orderNum = null;
        count = 0;
        tv_end_location.setText("你要去哪儿");
    }

    /**
     * Needs an area code and both points; positions are sent as "longitude,latitude" strings. On
     * success the quote is kept for sendOrder and the price and call button are shown.
     */
    private void compute(LatLonPoint startLatLng, LatLonPoint endLatLng) {
        if (!TextUtils.isEmpty(areaCode) && startLatLng != null && endLatLng != null) {
            String startloc = startLatLng.getLongitude() + "," + startLatLng.getLatitude();
            String endloc = endLatLng.getLongitude() + "," + endLatLng.getLatitude();
            HttpManager.compute(startloc, endloc, -1, 0, areaCode, userId)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<Indent>(FastCarActivity.this) {
                        @Override
                        public void onSuccess(String msg, Indent indent) {
                            indentData = indent;
                            double money = indent.getOrderMoney();
                            String cost = String.format(Locale.CHINA, "打车费约%.2f元", money);
                            // The coloured span runs from 4 to length minus 1, covering the amount
                            // between the four-character prefix and the one-character currency
                            // unit, drawn at 18dp.
                            tv_price.setText(StringUtils.getSpannableString(mContext, cost, 4, cost.length() - 1, R.color.color_txt_orange, DensityUtil.dip2px(mContext, 18f)));
                            ll_location_price.setVisibility(View.VISIBLE);
                            ll_location.setVisibility(View.VISIBLE);
                            tv_price.setVisibility(View.VISIBLE);
                            btn_call.setVisibility(View.VISIBLE);
                            ib_location.setVisibility(View.GONE);
                            line.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                        }
                    });
        }
    }

    /**
     * 发送订单
     */
    private void sendOrder() {
        // Needs a logged-in user and a quote; the start and end points from the quote's compute
        // call are sent with it.
        if (userId != -1) {
            if (indentData != null) {
                HttpManager.sendOrder(userId, -1, indentData, startLatLng.getLongitude(), startLatLng.getLatitude(), endLatLng.getLongitude(), endLatLng.getLatitude(), startLocation, endLocation, 0, areaCode)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showDialog();
                            }
                        })
                        .subscribe(new ResultDataSubscriber<JsonObject>(FastCarActivity.this) {
                            @Override
                            public void onSuccess(String msg, JsonObject jsonObject) {
                                Utils.showToast(mContext, msg);
                                // The reply supplies the order number that later cancel and
                                // re-send calls use.
                                orderNum = jsonObject.get("orderNum").getAsString();
                                createOrderTime = jsonObject.get("createOrderTime").getAsLong();
                                state = 0;
                                refreshUI();
                                // Polling restarts so the first status check runs right after the
                                // order is placed.
                                startPullDataTimer();
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                super.onError(code, msg);
                            }
                        });
            }
        }
    }

    /**
     * Posts a tick every second from a daemon Timer thread; refreshUI starts it only when no timer
     * exists, so ticks are never doubled.
     */
    private void startTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(TIMING);
            }
        };
        timer = new Timer(true);
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Stops the waiting ticks: the timer, and any tick it has already queued.
     */
    private void stopTimer() {
        handler.removeMessages(TIMING);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Seconds spent waiting for a driver; set from the server times when resuming and reset to 0
     * by reductionUI.
     */
    int count = 0;

    /**
     * Redraws the screen for the current state; it is called after each push, each poll and a new
     * order, so it may run several times for the same state.
     */
    private void refreshUI() {
        if (messageDialog != null && state != shownState) {
            if (!messageDialog.isHidden()) {
                messageDialog.dismiss();
                messageDialog = null;
            }
        }
        // Recorded before drawing, so the next call can tell whether the state has moved on.
        shownState = state;
        if (state == 0) {//待应答
            setTitle("等待应答");
            hideLeftButton(true);
            // When resuming a waiting order, the wait time comes from the server: current minus
            // creation time, divided by 1000, e.g. 1,060,000 - 1,000,000 = 60,000 gives 60
            // seconds.
            if (driver != null) {
                map.setOnCameraChangeListener(null);
                long createOrderTime = driver.getCreateOrderTime();
                long currentTime = driver.getCurrentTime();
                count = (int) ((currentTime - createOrderTime) / 1000);
                isFirstLocation = false;
            }
            if (timer == null) {
                startTimer();
            }
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.VISIBLE);
            ll_location_price.setVisibility(View.GONE);
            btn_call.setVisibility(View.GONE);
            ib_location.setVisibility(View.VISIBLE);
            // Without driver data the start and end markers come from the fields picked on this
            // screen.
            if (startLatLng != null && endLatLng != null && driver == null) {
                addMarkOnMap(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), R.mipmap.location_start, null);
                addMarkOnMap(new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()), R.mipmap.location_end, null);
            }
        } else if (state == 1) {// 等待接驾
            setTitle("等待接驾");
            // Each phase after waiting stops the waiting ticks.
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.VISIBLE);
            ll_location_price.setVisibility(View.GONE);
            driver_info.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            driver_info.changeDriverInfo(driver);
            driver_info.changeNotice("司机正在赶往预约地点");
            // The driver's distance to the pickup, in metres, is shown in kilometres, e.g. 3200
            // gives 3.20.
            String tip1 = String.format(Locale.CHINA, "距您%.2f公里", driver.getDur() / 1000f);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, tip1, 2, tip1.length() - 2, R.color.color_txt_orange));
            // Removes the other cars so only the assigned driver's marker stays.
            showInServiceDriver();
            isFirstLocation = false;
        } else if (state == 2) {//到达预约地点
            setTitle("到达预约地点");
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.VISIBLE);
            driver_info.setVisibility(View.VISIBLE);
            ll_location_price.setVisibility(View.GONE);
            driver_info.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            driver_info.changeNotice("司机已到达预约地点，开始计费");
            isFirstLocation = false;
        } else if (state == 3) {//乘客在服务中
            setTitle("正在为您服务");
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.GONE);
            driver_info.changeDriverInfo(driver);
            ll_location_price.setVisibility(View.GONE);
            driver_info.setVisibility(View.VISIBLE);
            tv_msg_2.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            driver_info.changeNotice("司机正在送您到达目的地");
            // Distance in metres and time in seconds become kilometres and whole minutes, e.g.
            // 5000 and 900 give 5.00 km and 15 minutes.
            String msg1 = String.format(Locale.CHINA, "距离终点%.2f公里", driver.getDur() / 1000f);
            String msg2 = String.format(Locale.CHINA, "预计行驶%d分钟", driver.getTime() / 60);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, msg1, 4, msg1.length() - 2, R.color.color_txt_orange));
            tv_msg_2.setText(StringUtils.getSpannableString(mContext, msg2, 4, msg2.length() - 2, R.color.color_txt_orange));
            isFirstLocation = false;
        }
    }

    /**
     * Replaces all car markers with the list's drivers, each titled with its driver id so later
     * updates can find it.
     */
    private void showDriversPostion(List<DriverPositionList> positionList) {
        removeMapDrivers();
        tv_msg_1.setText("从这里上车");
        for (int i = 0; i < positionList.size(); i++) {
            DriverPositionList driverPositionList = positionList.get(i);
            LatLng latLng = new LatLng(driverPositionList.getDlat(), driverPositionList.getDlon());
            addMarkOnMap(latLng, R.mipmap.fast_car, driverPositionList.getDriverId() + "");
        }
    }

    //移除地图上的司机
    private void removeMapDrivers() {
        // Only markers with a non-empty title are cars; the untitled start and end markers are
        // left.
        List<Marker> mapScreenMarkers = map.getMapScreenMarkers();
        for (Marker marker : mapScreenMarkers) {
            String title = marker.getTitle();
            if (title != null && !"".equals(title)) {
                marker.remove();
                marker.destroy();
            }
        }
    }

    /**
     * 显示在服务中的司机
     */
    private void showInServiceDriver() {
        // The check runs now and again once the map has loaded (it may not have yet), and it keeps
        // only the car marker whose title matches the assigned driver's id.
        AMap.OnMapLoadedListener keepDriver = new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //获取屏幕上的所有标记.
                List<Marker> markers = map.getMapScreenMarkers();
                for (Marker marker : markers) {
                    String driverId = marker.getTitle();
                    if (!"".equals(driverId) && driverId != null) {
                        Log.e("getDriverId", driver.getDriverId() + "");
                        Log.e("driverId", driverId);
                        if (!driverId.equals(driver.getDriverId() + "")) {
                            marker.destroy();
                            marker.remove();
                        }
                    }
                }
            }
        };
        // Setting it as the load listener covers a map that has not loaded yet; the direct call
        // covers one that has.
        map.setOnMapLoadedListener(keepDriver);
        keepDriver.onMapLoaded();
    }

    /**
     * A title is set only for car markers; the marker-removal loops rely on start and end markers
     * having none.
     */
    private void addMarkOnMap(LatLng latLng, int drawable, String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(drawable));
        if (title != null)
            markerOptions.title(title);
        map.addMarker(markerOptions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
        // Unregisters the bus channel, stops the push subscriber, and cancels both timers so no
        // tick or poll reaches the destroyed activity.
        RxBus.get().unregister("receive_action", receiveObs);
        if (!subscriber.isUnsubscribed())
            subscriber.unsubscribe();
        stopTimer();
        stopPullDataTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private Subscriber<String> subscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        // Each pushed string goes straight to onMessageComing on the main thread.
        @Override
        public void onNext(String s) {
            onMessageComing(s);
        }
    };

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map's listener is kept so each fix from startLocation can move the location dot.
        mListener = onLocationChangedListener;
        startLocation();
    }

    /**
     * Requests a location; each fix centres the camera, updates the dot, fills the pickup text and
     * sets the area code that pricing needs.
     */
    private void startLocation() {
        GaodeLocationUtil.getInstance().startLocation(new GaodeLocationUtil.AMapLocationSuccessListener() {
            @Override
            public void locationResult(AMapLocation amapLocation) {
                animateMap(amapLocation.getLatitude(), amapLocation.getLongitude());
                mListener.onLocationChanged(amapLocation);
                // The first fix attaches the camera listener, so from then on a pan picks a new
                // pickup through reverse geocoding.
                if (isFirstLocation) {
                    map.setOnCameraChangeListener(FastCarActivity.this);
                    isFirstLocation = false;
                }
                tv_start_location.setText(amapLocation.getPoiName());
                areaCode = amapLocation.getAdCode();
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Animates now and also once the map finishes loading, so the move still happens if the map
     * was not ready yet.
     */
    private void animateMap(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition mCameraPosition = new CameraPosition(latLng, 16, 0, 0);// 设置初始位置状态
        final CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(mCameraPosition);
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                map.animateCamera(mCameraUpdate);
            }
        });
        map.animateCamera(mCameraUpdate);
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The pickup hint is hidden while the map moves and shown again when it stops.
        ll_msg.setVisibility(View.GONE);
    }

    /**
     * Where the camera stops becomes the candidate pickup: the pin and hint bounce and the centre
     * is reverse-geocoded.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        ll_msg.setVisibility(View.VISIBLE);
        LatLng focusLatLng = cameraPosition.target;
        LatLonPoint latLonPoint = new LatLonPoint(focusLatLng.latitude, focusLatLng.longitude);
        AnimationUtil.beatingPoint(iv_pin);
        AnimationUtil.beatingPoint(ll_msg);
        getAddress(latLonPoint);
    }

    private void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);// 第一个参数表示经纬度，第二个参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        // The placeholder stays until onRegeocodeSearched writes the address.
        tv_start_location.setText("正在获取地址...");
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only a successful result with a formatted address is used; any other result leaves the
        // placeholder text.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            double startLat = 0D, startLng = 0D;
            // The pickup name and point come from the first area of interest, else the first point
            // of interest, else the formatted address with the street-number point.
            if (regeocodeAddress.getAois().size() > 0) {
                address = regeocodeAddress.getAois().get(0).getAoiName();
                startLat = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLatitude();
                startLng = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLongitude();
            } else if (regeocodeAddress.getPois().size() > 0) {
                address = regeocodeAddress.getPois().get(0) + "";
                startLat = regeocodeAddress.getPois().get(0).getLatLonPoint().getLatitude();
                startLng = regeocodeAddress.getPois().get(0).getLatLonPoint().getLongitude();
            } else{
                address = regeocodeAddress.getFormatAddress();
                startLat = regeocodeAddress.getStreetNumber().getLatLonPoint().getLatitude();
                startLng = regeocodeAddress.getStreetNumber().getLatLonPoint().getLongitude();
            }

            tv_start_location.setText(address);
            areaCode = result.getRegeocodeAddress().getAdCode();


            // A pickup picked from the search screen keeps its own name and point, and the flag is
            // consumed; otherwise the geocoded place becomes the pickup and the trip is re-priced.
            if (isStartSelectAddress) {
                tv_start_location.setText(startLocation);
                isStartSelectAddress = false;
            } else {
                startLocation = address;
                startLatLng = new LatLonPoint(startLat, startLng);
                compute(startLatLng, endLatLng);
            }
            // Nearby drivers are fetched for the pickup in either case.
            getDriverPosition(startLatLng);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While an order is active (state 0 or more) back is consumed; otherwise the case
                // falls through to default and the normal back handling runs.
                if (state >= 0) {
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 定时拉取订单状态
     */
    private void pullPageData() {
        // Runs on the poll Timer thread and only for a logged-in user.
        if (userId != -1) {
            HttpManager.pullPageData(userId, 0)
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            // errState maps to the screen's state: 0 to 0, 6 to 1, 7 to 2 and 8 to
                            // 3, each time reading the whole reply as the driver; 5 ends the
                            // order. A reply without errState changes nothing.
                            if (jsonObject.has("errState")) {
                                int errState = jsonObject.get("errState").getAsInt();
                                if (errState == 0) {//待应答
                                    driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    state = 0;
                                    refreshUI();
                                } else if (errState == 6) {// 等待接驾
                                    driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    state = 1;
                                    refreshUI();
                                } else if (errState == 7) {//到达预约地点
                                    driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    state = 2;
                                    refreshUI();
                                } else if (errState == 8) {//乘客在服务中
                                    driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                                    }.getType());
                                    state = 3;
                                    refreshUI();
                                } else if (errState == 5) {//订单结束
                                    OrderDetail orderDetail = gson.fromJson(jsonObject.toString(), new TypeToken<OrderDetail>() {
                                    }.getType());
                                    // As with the order-end push, the detail screen opens for
                                    // request 105 and polling stops.
                                    ActivityUtil.create(mContext).go(OrderDetailActivity.class).put("orderDetail", orderDetail).startForResult(105);
                                    stopPullDataTimer();
                                }
                            }
                        }
                    });
        }
    }
}
