/*
 * Runs the taxi booking screen on an AMap map: picking pickup and destination, placing the order,
 * waiting for a driver, pickup, the ride and its end. An integer state (-1 idle, 0 waiting for a
 * reply, 1 driver took the order, 2 driver arrived, 3 ride under way) decides what refreshUI
 * shows. That state is set from the launching intent, from sendOrder, from pushes on the RxBus
 * "receive_action" channel and from a 90-second pullPageData poll. While idle, each camera stop
 * reverse-geocodes the map centre; the result sets the pickup point and loads nearby drivers as
 * markers titled with their id, while untitled markers are the start and end pins. Cancelling, a
 * server message or a declined wait lead back to reductionUI, which resets to idle.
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
import com.sydetro.user.dialog.SelectNumberDialog;
import com.sydetro.user.entity.Driver;
import com.sydetro.user.entity.DriverLocation;
import com.sydetro.user.entity.DriverPositionList;
import com.sydetro.user.entity.Indent;
import com.sydetro.user.entity.OrderDetail;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.PushData;
import com.sydetro.user.net.model.ResultData;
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
import rx.functions.Func1;

/**
 * 出租车
 */
public class TaxiActivity extends TitleActivity implements LocationSource,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * TIMING is the handler message code for the one-second waiting tick. TIME is the poll period
     * in milliseconds, so 90000 means a poll every 90 seconds.
     */
    private static final int TIMING = 0x00;
    private static final int TIME = 90000;

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.driver_info)
    DriverHeadInfo driver_info;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_start_location)
    TextView tv_start_location;
    @BindView(R.id.tv_end_location)
    TextView tv_end_location;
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
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_people_num)
    TextView tv_people_num;
    @BindView(R.id.btn_call)
    Button btn_call;

    /**
     * timer ticks the waiting counter while state is 0, and pullDataTimer polls the order status.
     * Both are daemon Timers, so their tasks run on background threads, not the main thread.
     */
    private Timer timer;
    private Timer pullDataTimer;
    private AMap map;
    private MessageDialog messageDialog;
    /**
     * When true, the next location fix applies the route passed by the launching intent and
     * attaches the camera listener. refreshUI clears it for states 0 to 3, and reductionUI sets it
     * again.
     */
    private boolean isFirstLocation = true;
    private LocationSource.OnLocationChangedListener mListener;
    private GeocodeSearch geocoderSearch;
    private double latitude;
    private double longitude;
    private String address;
    private LatLonPoint startLatLng;
    private LatLonPoint endLatLng;
    private String startLocation;
    private String endLocation;
    /**
     * Set when an address is chosen in SearchActivity, so the next reverse-geocode result or
     * screen update shows the chosen text instead of replacing it. Each flag is cleared after one
     * use.
     */
    private boolean isStartSelectAddress = false;
    private boolean isEndSelectAddress = false;
    private Gson gson;
    private Driver driver;
    private TextView rightView;
    /**
     * -1 idle, 0 order placed and waiting, 1 driver took the order, 2 driver at the pickup point,
     * 3 ride under way. Read by refreshUI, the cancel button, showMessageDialog, the back key and
     * the poll task.
     */
    private int state = -1;
    private Observable<String> receiveObs;
    private UiSettings mUiSettings;
    private TTSController mTtsManager;
    private String areaCode;
    /**
     * Seconds waited since the order was created. refreshUI seeds it from the driver's timestamps,
     * each TIMING tick adds one, and reductionUI resets it to 0.
     */
    int count = 0;
    private int userId;
    private double payMoney;
    private String orderNum;
    private long createOrderTime;
    private Indent indentData;
    /**
     * Follows onResume and onPause, so the order-detail screen is opened only while this screen is
     * in front.
     */
    private boolean isOnTop = true;
    /**
     * The Handler is created together with the activity on the main thread, so ticks posted from
     * the Timer thread update the views on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMING:
                    count++;
                    // Every 120 ticks, that is at 120 s, 240 s and so on, the user is asked
                    // whether to keep waiting.
                    if (count % 120 == 0) {
                        noDriverReply();
                    }
                    // TimeUtils.secToTime formats the seconds; the font tag makes Html.fromHtml
                    // colour the elapsed time.
                    String time = "正为您寻找司机,等待 <font color='#FEAD16'>" + TimeUtils.secToTime(count) + "</font>";
                    tv_msg_1.setText(Html.fromHtml(time));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The task runs at once and then every TIME ms. It polls only while an order exists (state 0
     * or above), so an idle screen sends no requests.
     */
    private void startPullDataTimer() {
        TimerTask task = new TimerTask() {
            public void run() {
                if (state >= 0) {
                    pullPageData();
                }
            }
        };
        // A daemon timer, so it does not keep the process alive. Each call makes a new timer, and
        // a timer already running is stopped first.
        stopPullDataTimer();
        pullDataTimer = new Timer(true);
        pullDataTimer.schedule(task, 0, TIME);
    }


    /**
     * Does nothing when no timer runs. The field is nulled because a cancelled Timer cannot
     * schedule again, so startPullDataTimer must create a new one.
     */
    private void stopPullDataTimer() {
        if (null != pullDataTimer) {
            pullDataTimer.cancel();
            pullDataTimer = null;
        }
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_taxi;
    }

    /**
     * The MapView gets its own lifecycle calls forwarded from here and from onResume, onPause,
     * onSaveInstanceState and onDestroy. The speech helper is started so pushes can be announced
     * aloud.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
        mTtsManager.startSpeaking();
    }

    /**
     * Passenger count sent with the order. It is -1 until confirmCall sets it to 1 or the number
     * picker sets it.
     */
    private int peopleNum = -1;

    /**
     * Sets up the title bar, map and geocoder and subscribes to pushes. It then restores an order
     * passed in by the intent (state and driver) before the first refreshUI and the start of the
     * poll.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitle("出租车");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // While waiting (state 0) cancelling is confirmed with a zero fee. Once a driver took the
        // order, paidCancel first fetches the fee and shows it.
        addRightButton("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    showMessageDialog("您确定要取消订单吗？", 0.00);
                } else {
                    paidCancel();
                }
            }
        });
        // Hidden until an order exists; refreshUI shows it for states 0 to 2 and hides it in state
        // 3.
        rightView = getRightButton(0);
        rightView.setVisibility(View.GONE);
        rightView.setTextColor(getResources().getColor(R.color.color_button_default));

        map = mMapView.getMap();
        // Zoom level 16; animateMap and setUpMap use the same level, so the view scale stays
        // constant.
        map.moveCamera(CameraUpdateFactory.zoomTo(16));
        mUiSettings = map.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        setUpMap();

        // Pushes arrive as JSON strings. Observing on the main thread lets onMessageComing touch
        // views directly. Adding subscriber to the inherited compositeSubscription ties it to that
        // collection as well.
        receiveObs = RxBus.get().register("receive_action", String.class);
        receiveObs.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        compositeSubscription.add(subscriber);
        // The code treats a userId of -1 as not logged in: btn_call, sendOrder and pullPageData
        // all test for it.
        userId = SharedPreferencesUtils.getInt("userId");
        gson = new Gson();
        state = getIntent().getIntExtra("state", -1);
        driver = (Driver) getIntent().getSerializableExtra("driver");
        // A resumed order keeps its number and endpoints, and both ends are pinned with a null
        // title so the driver-marker removal loops skip them.
        if (null != driver) {
            orderNum = driver.getOrderNum();
            startLatLng = new LatLonPoint(driver.getStartLat(),driver.getStartLon());
            endLatLng = new LatLonPoint(driver.getEndLat(),driver.getEndLon());
            addMarkOnMap(new LatLng(driver.getStartLat(), driver.getStartLon()), R.mipmap.location_start,null);
            addMarkOnMap(new LatLng(driver.getEndLat(), driver.getEndLon()), R.mipmap.location_end,null);
        }

        refreshUI();
        startPullDataTimer();
    }

    /**
     * Shows at most one keep-waiting dialog: while the current one is showing, the next two-minute
     * mark does nothing. Yes sends the order again, and No cancels it with role 0.
     */
    private void noDriverReply() {
        if (null != messageDialog && null != messageDialog.getDialog() && messageDialog.getDialog().isShowing()) {
            return;
        }
        messageDialog = new MessageDialog("提示", "当前无空闲司机，是否继续等待？", null, "是", "否", true);
        messageDialog.show(getSupportFragmentManager(), "MessageDialog");
        messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
            @Override
            public void confirmOnClick() {
                sendOrderAgain();
            }

            @Override
            public void cancelOnClick() {
                cancelOrder(0);
            }
        });
    }

    /**
     * Sends the same order number again with 1 as the second argument and closes the dialog on
     * success. The wait counter keeps running.
     */
    private void sendOrderAgain() {
        HttpManager.twoSendOrder(orderNum, 1).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                if (null != messageDialog) {
                    messageDialog.dismiss();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    /**
     * Calls HttpManager.cancelOrder with role 0 and uses the response to get the fee. map keeps
     * the previous payMoney when the data lacks that key, and the value is shown in a confirm
     * dialog. Both onError and onCompleted are empty, so a failed call shows nothing.
     */
    private void paidCancel() {
        HttpManager.cancelOrder(orderNum, 0)
                .map(new Func1<ResultData<JsonObject>, Double>() {
                    @Override
                    public Double call(ResultData<JsonObject> jsonObjectResultData) {
                        JsonObject data = jsonObjectResultData.getData();
                        if (data.has("payMoney")) {
                            payMoney = data.get("payMoney").getAsDouble();
                        }
                        return payMoney;
                    }
                })
                .subscribe(new Subscriber<Double>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Double price) {
                        // Locale.CHINA with %.2f prints two decimals with a dot, e.g. 5.0 becomes
                        // 5.00.
                        String message = String.format(Locale.CHINA, "司机已准备为您服务，若此时取消订单需支付%.2f元违约费作为司机补偿！", price);
                        showMessageDialog(message, price);
                    }
                });
    }

    /**
     * Cancellation through a different endpoint once a driver is assigned. It needs both an order
     * number and a driver; without them nothing is sent. On success the screen returns to idle.
     */
    private void cenlanOrder() {
        if (TextUtils.isEmpty(orderNum) || driver == null) {
            return;
        }
        HttpManager.cenlanOrder(orderNum, userId, driver.getDriverId()).subscribe(new ResultDataSubscriber<JsonObject>(TaxiActivity.this) {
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

    /**
     * Confirm picks the cancel path. In state 0 it calls cancelOrder(0). In any other state a fee
     * of 0 goes to cenlanOrder, and any other fee goes to cancelOrder(2), which leads on to
     * CancelPayActivity.
     */
    private void showMessageDialog(String msg, Double price) {
        messageDialog = new MessageDialog("提示", msg, null, "确定", "取消", false);
        messageDialog.show(getSupportFragmentManager(), "MessageDialog");
        messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
            @Override
            public void confirmOnClick() {
                if (state == 0) {
                    cancelOrder(0);
                } else {
                    // price is unboxed and compared exactly, so only a fee of exactly 0.0 takes
                    // the cenlanOrder path.
                    if (price == 0.00) {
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

    /**
     * Starts the camera at the app's last known position, then styles the my-location dot. It
     * registers this activity as the LocationSource and enables my-location, and the map then
     * calls activate, which begins locating.
     */
    private void setUpMap() {

        // A coordinate of 0 or below counts as unknown, and the camera is left where it is.
        if (TApplication.lat > 0 && TApplication.lng > 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TApplication.lat, TApplication.lng), 16));
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_point));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeWidth(1);
        map.setMyLocationStyle(myLocationStyle);
        map.setLocationSource(this);
        map.setMyLocationEnabled(true);
    }

    /**
     * Completion and errors are ignored; each push string goes to onMessageComing.
     */
    private Subscriber<String> subscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(String s) {
            onMessageComing(s);
        }
    };

    /**
     * Dispatches pushes by "method". Most stage changes apply only when code is "0". The location
     * pushes 1103 and 1107 are used whatever the code. A push that cannot be read is only logged,
     * so the subscription stays for the next one.
     */
    private void onMessageComing(String s) {
        try {
            JSONObject json = new JSONObject(s);
            String method = json.optString("method");
            String code = json.optString("code");
            // 1102 means a driver took the order. It is announced whatever the code. With code 0,
            // the pushed driver replaces the current one and state becomes 1.
            if (method.equals("1102")) {
                mTtsManager.playText("已有司机抢单");
                if ("0".equals(code)) {
                    state = 1;
                    PushData<Driver> data = gson.fromJson(s, new TypeToken<PushData<Driver>>() {
                    }.getType());
                    driver = data.getData();
                    refreshUI();
                }
            } else if (method.equals("1103")) {
                PushData<DriverLocation> data = gson.fromJson(s, new TypeToken<PushData<DriverLocation>>() {
                }.getType());
                DriverLocation driverLocation = data.getData();
                updateDriverLocation(driverLocation);
            } else if (method.equals("1104")) {
                mTtsManager.playText("司机已到达预约地");
                if ("0".equals(code)) {
                    state = 2;
                    refreshUI();
                }
            } else if (method.equals("1105")) {
                if ("0".equals(code)) {
                    state = 3;
                    PushData<Driver> data = gson.fromJson(s, new TypeToken<PushData<Driver>>() {
                    }.getType());
                    driver = data.getData();
                    refreshUI();
                }
            } else if (method.equals("1106")) {
                if ("0".equals(code)) {
                    PushData<OrderDetail> data = gson.fromJson(s, new TypeToken<PushData<OrderDetail>>() {
                    }.getType());
                    // The trip is over: polling stops once the detail screen opens. In the
                    // background the poll goes on and opens it once this screen is back.
                    OrderDetail orderDetail = data.getData();
                    if (isOnTop) {
                        stopPullDataTimer();
                        ActivityUtil.create(mContext).go(OrderDetailActivity.class).put("orderDetail", orderDetail).startForResult(105);

                    }
                }
            } else if (method.equals("1107")) {
                PushData<DriverLocation> data = gson.fromJson(s, new TypeToken<PushData<DriverLocation>>() {
                }.getType());
                DriverLocation driverLocation = data.getData();
                updateServiceDriverLocation(driverLocation);
            } else if (method.equals("1008")) {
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
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * During the ride the whole map is cleared and redrawn: start pin, end pin, and the taxi
     * marker titled with the driver id. getDistance is divided by 1000 for kilometres, e.g. 2350
     * gives 2.35. getDuration is divided by 60 and printed with %d, so minutes are whole numbers.
     */
    private void updateServiceDriverLocation(DriverLocation driverLocation) {
        map.clear();
        String msg_1 = String.format(Locale.CHINA, "距离终点%.2f公里", driverLocation.getDistance() / 1000f);
        String msg_2 = String.format(Locale.CHINA, "预计行驶%d分钟", driverLocation.getDuration() / 60);
        // The span from index 4 to length minus 2 colours only the number: the four-character
        // prefix and the two-character unit stay plain.
        tv_msg_1.setText(StringUtils.getSpannableString(this, msg_1, 4, msg_1.length() - 2, R.color.color_txt_orange));
        tv_msg_2.setText(StringUtils.getSpannableString(this, msg_2, 4, msg_2.length() - 2, R.color.color_txt_orange));
        addMarkOnMap(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), R.mipmap.location_start,null);
        addMarkOnMap(new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()), R.mipmap.location_end,null);
        addMarkOnMap(new LatLng(driverLocation.getDlat(), driverLocation.getDlon()), R.mipmap.taxi, driverLocation.getDriverId() + "");
    }

    /**
     * Before pickup, only driver markers (non-empty title) are removed, so the start and end pins
     * stay. The straight-line distance from the pickup point to the driver is shown in kilometres,
     * e.g. 1234 m gives 1.23.
     */
    private void updateDriverLocation
            (DriverLocation driverLocation) {
        List<Marker> markers = map.getMapScreenMarkers();
        for (Marker marker : markers) {
            String driverId = marker.getTitle();
            if (!"".equals(driverId) && driverId != null) {
                marker.remove();
                marker.destroy();
            }
        }
        if (null != startLatLng) {
            LatLng latLng1 = new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
            LatLng latLng2 = new LatLng(driverLocation.getDlat(), driverLocation.getDlon());
            double distance = (AMapUtils.calculateLineDistance(latLng1, latLng2) / 1000);
            String tip1 = String.format(Locale.CHINA, "距您%.2f公里", distance);
            // Index 2 skips the two-character prefix, so only the number and not the unit is
            // coloured.
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, tip1, 2, tip1.length() - 2, R.color.color_txt_orange));
        }
        addMarkOnMap(new LatLng(driverLocation.getDlat(), driverLocation.getDlon()), R.mipmap.taxi, driverLocation.getDriverId() + "");
    }

    /**
     * Shared click handler. The two address fields open SearchActivity with request 100 (start) or
     * 101 (end), and onActivityResult tells them apart by that code. Calling a taxi needs a login:
     * with userId -1 the login screen opens with request 103 instead.
     */
    @OnClick({R.id.ib_location, R.id.tv_start_location, R.id.tv_end_location, R.id.btn_call, R.id.tv_people_num})
    void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ib_location:
                startLocation();
                break;
            case R.id.tv_start_location:
                //跳转到地址选择页面
                intent.setClass(this, SearchActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_end_location:
                //跳转到地址选择页面
                intent.setClass(this, SearchActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.btn_call:
                if (userId == -1) {
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
                } else {
                    sendOrder();
                }
                break;
            case R.id.tv_people_num:
                // The chosen count is shown in the field and kept in peopleNum for sendOrder.
                SelectNumberDialog selectNumberDialog = new SelectNumberDialog(5);
                selectNumberDialog.setOnNunberSelectedListener(new SelectNumberDialog.OnNunberSelectedListener() {
                    @Override
                    public void onNunberSelected(int num) {
                        tv_people_num.setText(num + "人");
                        peopleNum = num;
                    }
                });
                selectNumberDialog.show(getSupportFragmentManager(), "selectNumDialog");
                break;
        }
    }

    /**
     * Posts a TIMING message every second from a daemon thread; the first tick is posted at once.
     * refreshUI starts it only when timer is null, so at most one runs through that path.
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
        // Queued messages are removed as well, so a tick already posted cannot raise count after
        // reductionUI resets it.
        handler.removeMessages(TIMING);
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Redraws the screen for the current state. It runs again on every push or poll that changes
     * state, so each branch sets every visibility it depends on. Any open dialog is closed first
     * so a prompt from the previous state does not stay up.
     */
    private void refreshUI() {
        if (null != messageDialog && !messageDialog.isHidden()) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        if (state == 0) {
            setTitle("等待应答");
            hideLeftButton(true);
            if (null != driver) {
                map.setOnCameraChangeListener(null);
                // Seeds the wait counter from the server's timestamps. For example, created at
                // 1000000 and now at 1095000 gives count 95, so the clock resumes at 95 seconds.
                // The difference is divided by 1000, so the times are milliseconds.
                long createOrderTime = driver.getCreateOrderTime();
                long currentTime = driver.getCurrentTime();
                count = (int) ((currentTime - createOrderTime) / 1000);
                isFirstLocation = false;
            }
            // Repeated polls in state 0 keep the running timer instead of starting another.
            if (null == timer) {
                startTimer();
            }
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.VISIBLE);
            btn_call.setVisibility(View.GONE);
            ll_location.setVisibility(View.GONE);
            ib_location.setVisibility(View.VISIBLE);
            // Pins are added only when driver is null, as for an order just placed here. A driver
            // that came with the intent already had both ends pinned in initView.
            if (null != startLatLng && null != endLatLng && null==driver) {
                addMarkOnMap(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), R.mipmap.location_start,null);
                addMarkOnMap(new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()), R.mipmap.location_end,null);
            }
        } else if (state == 1) {
            setTitle("等待接驾");
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.VISIBLE);
            driver_info.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            ll_location.setVisibility(View.GONE);
            driver_info.changeDriverInfo(driver);
            driver_info.changeNotice("司机正在赶往预约地点");
            // getDur is divided by 1000 and shown in kilometres, e.g. 3400 gives 3.40.
            String tip1 = String.format(Locale.CHINA, "距您%.2f公里", driver.getDur() / 1000f);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, tip1, 2, tip1.length() - 2, R.color.color_txt_orange));
            // Once the map has loaded, markers of every other driver are dropped, leaving the
            // assigned one.
            showInServiceDriver();
            isFirstLocation = false;
        } else if (state == 2) {
            setTitle("到达预约地点");
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.VISIBLE);
            driver_info.setVisibility(View.VISIBLE);
            driver_info.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            ll_location.setVisibility(View.GONE);
            driver_info.changeNotice("司机已到达预约地点，开始计费");
            isFirstLocation = false;
        } else if (state == 3) {
            setTitle("正在为您服务");
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            driver_info.changeDriverInfo(driver);
            rightView.setVisibility(View.GONE);
            driver_info.setVisibility(View.VISIBLE);
            tv_msg_2.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            ll_location.setVisibility(View.GONE);
            driver_info.changeNotice("司机正在送您到达目的地");
            String msg1 = String.format(Locale.CHINA, "距离终点%.2f公里", driver.getDur() / 1000f);
            // Minutes are getTime divided by 60.
            String msg2 = String.format(Locale.CHINA, "预计行驶%d分钟", driver.getTime() / 60);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, msg1, 4, msg1.length() - 2, R.color.color_txt_orange));
            tv_msg_2.setText(StringUtils.getSpannableString(mContext, msg2, 4, msg2.length() - 2, R.color.color_txt_orange));
            isFirstLocation = false;
        }
    }

    /**
     * Sends the order with both addresses, both coordinates (longitude before latitude), the area
     * code and the passenger count. It needs startLatLng and endLatLng; confirmCall shows btn_call
     * only when both are set. On success the returned order number moves the screen to state 0 and
     * starts the status poll.
     */
    private void sendOrder() {
        if (userId != -1) {
            HttpManager
                    .sendTaxiOrder(userId, startLocation, endLocation, startLatLng.getLongitude(), startLatLng
                            .getLatitude(), endLatLng.getLongitude(), endLatLng.getLatitude(), 1, areaCode, peopleNum)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            Utils.showToast(mContext, msg);
                            orderNum = jsonObject.get("orderNum").getAsString();
                            createOrderTime = jsonObject.get("createOrderTime").getAsLong();
                            state = 0;
                            refreshUI();
                            startPullDataTimer();
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                        }
                    });
        }
    }

    /**
     * Any result for request 105 (order detail) closes this screen. Result 102 with data carries a
     * place from SearchActivity: request 100 sets the start and moves the camera, and 101 sets the
     * end. Result 104 reloads userId from preferences.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.systemErr(requestCode + "," + resultCode);
        if (requestCode == 105) {
            evaluationSuccess();
        }
        if (resultCode == 102 && data != null) {
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            if (requestCode == 100) {
                startLatLng = new LatLonPoint(latitude, longitude);
                startLocation = data.getStringExtra("location");
                isStartSelectAddress = true;
                // The camera move ends in a reverse geocode. isStartSelectAddress makes that
                // geocode show the chosen name and keep the chosen point.
                animateMap(latitude, longitude);
            } else if (requestCode == 101) {
                endLatLng = new LatLonPoint(latitude, longitude);
                endLocation = data.getStringExtra("location");
                isEndSelectAddress = true;
            }
            // The end text is updated only right after an end pick, and then the flag is cleared.
            if (!"".equals(endLocation) && isEndSelectAddress) {
                tv_end_location.setText(endLocation);
                isEndSelectAddress = false;
            }
            // Runs after every pick, so the call button appears as soon as both points are known.
            confirmCall(startLatLng, endLatLng);
        } else if (resultCode == 104) {
            userId = SharedPreferencesUtils.getInt("userId");
        }
    }

    /**
     * Shows btn_call and its divider only when both points are set. It also resets the passenger
     * count to 1 on every call.
     */
    private void confirmCall(LatLonPoint startLatLng, LatLonPoint endLatLng) {
        btn_call.setVisibility((startLatLng != null && endLatLng != null) ? View.VISIBLE : View.GONE);
        line.setVisibility((startLatLng != null && endLatLng != null) ? View.VISIBLE : View.GONE);
        peopleNum = 1;
        tv_people_num.setText(peopleNum + "人");
    }

    /**
     * role is passed to the server as is; callers pass 0 or 2. Without an order number nothing is
     * sent. After a driver was assigned (state not 0), success opens CancelPayActivity with the
     * returned orderId and the fee stored by paidCancel. In every case the screen then returns to
     * idle.
     */
    private void cancelOrder(int role) {
        if (null != orderNum) {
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
                            if (state != 0) {
                                int orderId = jsonObject.get("orderId").getAsInt();
                                driver.setOrderId(orderId);
                                ActivityUtil.create(mContext).go(CancelPayActivity.class).put("driver", driver).put("orderMoney", payMoney).start();
                            }
                            if (null != messageDialog)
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
     * 获取司机位置
     */
    private void getDriverPosition(LatLonPoint latLonPoint) {
        // Loads nearby drivers around the pickup point (longitude first) and draws them. On
        // failure the server message replaces the hint and the old driver markers are cleared.
        HttpManager.getLocation(userId, latLonPoint.getLongitude(), latLonPoint.getLatitude(), 1, -1, areaCode).
                subscribe(new ResultDataSubscriber<List<DriverPositionList>>(this) {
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

    /**
     * 显示司机位置
     */
    private void showDriversPostion(List<DriverPositionList> positionList) {
        removeMapDrivers();
        tv_msg_1.setText("从这里上车");
        for (int i = 0; i < positionList.size(); i++) {
            DriverPositionList driverPositionList = positionList.get(i);
            LatLng latLng = new LatLng(driverPositionList.getDlat(), driverPositionList.getDlon());
            addMarkOnMap(latLng, R.mipmap.taxi, driverPositionList.getDriverId() + "");
        }
    }

    /**
     * Only markers with a non-empty title are removed; the untitled start and end pins stay.
     */
    private void removeMapDrivers() {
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
     * 地图加载后移除非服务中司机的标记
     */
    private void showInServiceDriver() {
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                List<Marker> markers = map.getMapScreenMarkers();
                for (Marker marker : markers) {
                    String driverId = marker.getTitle();
                    if (!"".equals(driverId) && driverId != null) {
                        Log.e("getDriverId", driver.getDriverId() + "");
                        Log.e("driverId", driverId);
                        // Ids are compared as strings because marker titles are built from the id
                        // with + "".
                        if (!driverId.equals(driver.getDriverId() + "")) {
                            marker.destroy();
                            marker.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called for any result of request 105.
     */
    private void evaluationSuccess() {
        finish();
    }

    /**
     * Returns to idle after a cancellation or server message. It clears every marker, stops both
     * timers, locates again and sets state to -1. It re-attaches the camera listener so moving the
     * map geocodes again. The end point and order number are dropped, but startLatLng is kept, so
     * a new end pick can enable the call button at once.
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
        setTitle("出租车");
        rightView.setVisibility(View.GONE);
        tv_msg_2.setVisibility(View.GONE);
        driver_info.setVisibility(View.GONE);
        ll_location.setVisibility(View.VISIBLE);
        ll_location.setVisibility(View.VISIBLE);
        btn_call.setVisibility(View.GONE);
        ib_location.setVisibility(View.VISIBLE);
        endLatLng = null;
        orderNum = null;
        count = 0;
        tv_end_location.setText("你要去哪儿");
    }

    /**
     * The map calls this once my-location is enabled. It keeps the listener that receives fixes,
     * which startLocation needs, and starts locating.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        startLocation();
    }

    @Override
    public void deactivate() {
    }

    /**
     * Each fix moves the camera and passes the fix to the map's location dot, so mListener must
     * already be set by activate. On the first fix after idle, a route passed from the main screen
     * (isFromMain) is applied and the camera listener is attached. Every fix then sets the start
     * text and area code from the fix.
     */
    private void startLocation() {
        GaodeLocationUtil.getInstance().startLocation(new GaodeLocationUtil.AMapLocationSuccessListener() {
            @Override
            public void locationResult(AMapLocation amapLocation) {
                animateMap(amapLocation.getLatitude(), amapLocation.getLongitude());
                mListener.onLocationChanged(amapLocation);
                if (isFirstLocation) {
                    boolean isFromMain = getIntent().getBooleanExtra("isFromMain", false);
                    if (isFromMain) {
                        startLatLng = getIntent().getParcelableExtra("startLatLng");
                        endLatLng = getIntent().getParcelableExtra("endLatLng");
                        startLocation = getIntent().getStringExtra("startLocation");
                        endLocation = getIntent().getStringExtra("endLocation");
                        areaCode = getIntent().getStringExtra("areaCode");
                        isStartSelectAddress = true;
                        tv_start_location.setText(startLocation);
                        tv_end_location.setText(endLocation);
                        animateMap(startLatLng.getLatitude(), startLatLng.getLongitude());
                        confirmCall(startLatLng, endLatLng);
                    }
                    map.setOnCameraChangeListener(TaxiActivity.this);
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
     * 动画移动到指定位置
     */
    private void animateMap(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition(latLng, 16, 0, 0);
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                map.animateCamera(cameraUpdate);
            }
        });
        map.moveCamera(cameraUpdate);
    }

    /**
     * A null title leaves the marker untitled, which the removal loops treat as a fixed pin rather
     * than a driver.
     */
    private void addMarkOnMap(LatLng latLng, int drawable,String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(drawable));
        if (null!=title) markerOptions.title(title);
        map.addMarker(markerOptions);
    }

    /**
     * Releases the map view, unregisters from the bus, unsubscribes and stops both timers so no
     * tick or poll reaches a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mMapView)
            mMapView.onDestroy();
        RxBus.get().unregister("receive_action", receiveObs);
        if (!subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        stopTimer();
        stopPullDataTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        isOnTop = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        isOnTop = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Hides the address bubble while the map is moving.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        ll_msg.setVisibility(View.GONE);
    }

    /**
     * When the map stops, the point under the centre pin is reverse-geocoded. This listener is
     * attached only while idle, because every state from 0 up removes it.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        ll_msg.setVisibility(View.VISIBLE);
        LatLng target = cameraPosition.target;
        LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        AnimationUtil.beatingPoint(iv_pin);
        AnimationUtil.beatingPoint(ll_msg);
        getAddress(latLonPoint);
    }

    private void getAddress(LatLonPoint latLonPoint) {
        // Searches a radius of 100 around the point in the AMAP coordinate system. The label shows
        // a loading text until onRegeocodeSearched replies.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        tv_start_location.setText("正在获取地址...");
    }

    /**
     * Takes the name and point from the first area of interest, else the first POI, else the
     * formatted address with the street-number point. That point becomes the pickup point unless a
     * start was just picked in SearchActivity, in which case the chosen name is restored once.
     * Either way, nearby drivers are then loaded for startLatLng.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                double latitude;
                double longitude;
                if (regeocodeAddress.getAois().size() > 0) {
                    //搜索建筑
                    address = regeocodeAddress.getAois().get(0).getAoiName();
                    latitude = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLatitude();
                    longitude = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLongitude();
                } else if (regeocodeAddress.getPois().size() > 0) {
                    //查询兴趣点
                    address = regeocodeAddress.getPois().get(0) + "";
                    latitude = regeocodeAddress.getPois().get(0).getLatLonPoint().getLatitude();
                    longitude = regeocodeAddress.getPois().get(0).getLatLonPoint().getLongitude();
                } else {
                    //使用格式化地址和门牌号坐标
                    address = regeocodeAddress.getFormatAddress();
                    latitude = regeocodeAddress.getStreetNumber().getLatLonPoint().getLatitude();
                    longitude = regeocodeAddress.getStreetNumber().getLatLonPoint().getLongitude();
                }
                tv_start_location.setText(address);
                areaCode = regeocodeResult.getRegeocodeAddress().getAdCode();

                // After a pick, the chosen start and its coordinates win over the geocoded ones,
                // and only the text is restored.
                if (isStartSelectAddress) {
                    tv_start_location.setText(startLocation);
                    isStartSelectAddress = false;
                } else {
                    startLocation = address;
                    startLatLng = new LatLonPoint(latitude, longitude);
                    confirmCall(startLatLng, endLatLng);
                }
                getDriverPosition(startLatLng);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * While an order exists (state 0 or above) the back key is consumed and the screen stays open;
     * refreshUI also hides the title's back button then.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (state >= 0) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the poll timer when userId is set. It restores state from the server's errState: 0
     * waiting, 6 driver took the order, 7 arrived, 8 ride under way, each with the returned driver
     * and a refresh. errState 5 (trip ended) opens order detail only while in front, stopping the
     * poll first. Any other value, or a missing errState, changes nothing.
     */
    private void pullPageData() {
        if (userId != -1) {
            HttpManager.pullPageData(userId, 0).subscribe(new ResultDataSubscriber<JsonObject>(TaxiActivity.this) {
                @Override
                public void onSuccess(String msg, JsonObject jsonObject) {
                    if (!jsonObject.has("errState")) return;
                    int errState = jsonObject.get("errState").getAsInt();
                    if (errState == 0) {
                        //已下单
                        driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                        }.getType());
                        state = 0;
                        refreshUI();
                    } else if (errState == 6) {
                        //抢单
                        driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                        }.getType());
                        state = 1;
                        refreshUI();
                    } else if (errState == 7) {
                        //到达预约地
                        driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                        }.getType());
                        state = 2;
                        refreshUI();
                    } else if (errState == 8) {
                        //行程开始
                        driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                        }.getType());
                        state = 3;
                        refreshUI();
                    } else if (errState == 5) {
                        //行程结束
                        if (isOnTop) {
                            stopPullDataTimer();
                            OrderDetail orderDetail = gson.fromJson(jsonObject.toString(), new TypeToken<OrderDetail>() {
                            }.getType());
                            ActivityUtil.create(mContext).go(OrderDetailActivity.class).put("orderDetail", orderDetail).startForResult(105);
                        }
                    }
                }

            });
        }
    }
}
