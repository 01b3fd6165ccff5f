/*
 * Runs the designated-driver ride screen on a map. The user picks start and end points, gets a
 * fare quote and places an order, then follows it through waiting, pickup and service until the
 * order detail screen opens. The integer state (-1 with no order, then 0 to 3) is the shared core.
 * RxBus push messages, a five-second polling timer and order responses all set it and call
 * refreshUI, which switches the title, panels and timers. Camera moves trigger reverse geocoding,
 * which sets the start point and reruns the fare quote, and a one-second timer feeds a Handler
 * that shows the waiting time.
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
import rx.schedulers.Schedulers;

/**
 * Acts as the map's location source and as the listener for reverse geocoding and camera moves.
 * The camera listener is cleared whenever refreshUI shows an active order.
 */
public class DesignatedDriverActivity extends TitleActivity implements LocationSource,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {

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
    @BindView(R.id.tv_coupons)
    TextView tv_coupons;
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

    /**
     * The last coordinates returned by the search screen, read in onActivityResult.
     */
    private double latitude, longitude;
    private AMap map;
    private String address;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Route endpoints used by compute, sendOrder and the marker redraws. endLatLng stays null
     * until a destination is chosen, which keeps compute from running.
     */
    private LatLonPoint startLatLng, endLatLng;
    private UiSettings mUiSettings;
    //等待计时消息
    private static final int TIMING = 0;
    /**
     * Period of the order polling timer, in milliseconds.
     */
    private static final int TIME = 5000;
    /**
     * -1 means no order. Values 0 to 3 come from the intent, push messages, polling and sendOrder,
     * and refreshUI renders each of them.
     */
    private int state = -1;
    private GeocodeSearch geocoderSearch;
    /**
     * While true, the next location fix runs the one-time setup in startLocation. reductionUI sets
     * it back to true.
     */
    private boolean isFirstLocation = true;
    private String areaCode;
    /**
     * isStartSelectAddress stops location fixes from overwriting the start label, and it makes the
     * next reverse geocode restore the chosen label once. isEndSelectAddress marks a fresh
     * destination for onActivityResult.
     */
    private boolean isStartSelectAddress = false, isEndSelectAddress = false;
    /**
     * Fare quote from compute; sendOrder does nothing until it is set.
     */
    private Indent indentData;
    /**
     * -1 marks a user who is not logged in.
     */
    private int userId;
    private Observable<String> receiveObs;
    private Observable<String> obs;
    private String orderNum;
    private Timer timer;
    private TextView rightView;
    private Gson gson;
    private long createOrderTime;
    private String startLocation, endLocation;
    /**
     * Penalty fetched by paidCancel. It keeps its last value when a response carries none.
     */
    private double payMoney;
    private TTSController mTtsManager;
    private Timer pullDataTimer;
    /**
     * Read from the intent's driver. The value 15 stops reverse geocoding from requoting the fare.
     */
    private int errState;
    /**
     * True while the activity is resumed; the detail screen opens only then.
     */
    private boolean isOnTop = true;
    /**
     * The current prompt dialog. noDriverReply reuses it to avoid stacking prompts, and the order
     * calls dismiss it.
     */
    MessageDialog messageDialog;


    /**
     * Restarts polling. Any previous timer is cancelled first, so at most one pull timer runs. The
     * task fires at once and then every TIME ms on the timer's own thread, and it skips the
     * request while no order is active.
     */
    private void startPullDataTimer() {
        stopPullDataTimer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (state < 0)
                    return;
                pullPageData();
            }
        };
        // A daemon timer, so it does not keep the process alive.
        pullDataTimer = new Timer(true);
        pullDataTimer.schedule(timerTask, 0, TIME);
    }

    /**
     * 关闭拉数据定时任务
     */
    private void stopPullDataTimer() {
        // Cancelling and nulling the timer lets startPullDataTimer and the detail-screen paths
        // call this again without harm.
        if (pullDataTimer != null) {
            pullDataTimer.cancel();
            pullDataTimer = null;
        }
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_designated_driver;
    }


    /**
     * The map view receives the saved state only after super.onCreate, so the views must be bound
     * by then. Text-to-speech is prepared here for the voice prompts in onMessageComing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
        //开启讯飞语音
        mTtsManager.startSpeaking();
    }

    /**
     * Builds the title bar, map and geocoder, and subscribes to the two RxBus events. It then
     * restores an order passed in the intent and starts polling. With a driver extra, the order
     * number and endpoints come from it, and the start and end markers are drawn at once.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitle("代驾");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The cancel button chooses its path by state. In state 0 it asks for confirmation with no
        // fee; in any other state, paidCancel first asks the server for the penalty.
        addRightButton("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == 0) {
                    showMessageDialog("您确定要取消订单吗？", 0.00);
                } else {
                    paidCancel();
                }
            }
        });
        // Hidden until refreshUI shows an active order.
        rightView = getRightButton(0);
        rightView.setVisibility(View.GONE);
        rightView.setTextColor(getResources().getColor(R.color.color_button_default));

        map = mMapView.getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(14));

        mUiSettings = map.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        setUpMap();

        // Both subscribers deliver on the main thread, and compositeSubscription holds them with
        // the screen's other subscriptions. onDestroy also unregisters them from RxBus.
        receiveObs = RxBus.get().register("receive_action", String.class);
        receiveObs.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        compositeSubscription.add(subscriber);

        obs = RxBus.get().register("pay_success_action", String.class);
        obs.observeOn(AndroidSchedulers.mainThread()).subscribe(sub);
        compositeSubscription.add(sub);
        userId = SharedPreferencesUtils.getInt("userId");
        gson = new Gson();
        // Defaults to -1, so a plain launch starts in the no-order state.
        state = getIntent().getIntExtra("state", -1);
        driver = (Driver) getIntent().getSerializableExtra("driver");
        if (driver != null) {
            orderNum = driver.getOrderNum();
            startLatLng = new LatLonPoint(driver.getStartLat(), driver.getStartLon());
            endLatLng = new LatLonPoint(driver.getEndLat(), driver.getEndLon());
            addMarkOnMap(new LatLng(driver.getStartLat(), driver.getStartLon()), R.mipmap.location_start, null);
            addMarkOnMap(new LatLng(driver.getEndLat(), driver.getEndLon()), R.mipmap.location_end, null);
            errState = driver.getErrState();
        }

        // refreshUI runs before polling starts, so a restored state is shown at once.
        refreshUI();

        startPullDataTimer();
    }

    /**
     * Called every 120 wait ticks. A new prompt is built only when none is showing, so repeated
     * calls while the user has not answered do not stack dialogs. Yes leads to sendOrderAgain, and
     * No leads to cancelOrder(0).
     */
    private void noDriverReply() {
        if (messageDialog == null || messageDialog.getDialog() == null || !messageDialog.getDialog().isShowing()) {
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
    }

    /**
     * Resends the current order. Only a success closes the prompt; errors go to the base
     * subscriber.
     */
    private void sendOrderAgain() {
        HttpManager.twoSendOrder(orderNum, 3).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                if (messageDialog != null)
                    messageDialog.dismiss();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    /**
     * Does nothing when orderNum is null. On success in any state other than 0, the response's
     * orderId is stored on driver and CancelPayActivity opens with driver and payMoney. In every
     * success case the prompt closes, the message is shown and the screen finishes.
     */
    private void cancelOrder(int role) {
        if (orderNum != null) {
            HttpManager.cancelOrder(orderNum, role)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
                @Override
                public void onSuccess(String msg, JsonObject data) {
                    if (state != 0) {
                        int orderId = data.get("orderId").getAsInt();
                        driver.setOrderId(orderId);
                        ActivityUtil.create(mContext).go(CancelPayActivity.class)
                                .put("driver", driver)
                                .put("orderMoney", payMoney)
                                .start();
                    }
                    if (messageDialog != null)
                        messageDialog.dismiss();
                    Utils.showToast(mContext, msg);
                    finish();
                }

                @Override
                protected void onError(int code, String msg) {
                    super.onError(code, msg);
                }
            });
        }
    }


    /*
     * 已支付的取消订单
     */
    private void paidCancel() {
        // Only the penalty is read from the response here, and payMoney keeps its previous value
        // when the field is absent. Example: a response with payMoney 12.5 shows 12.50 in the
        // prompt, and confirming calls cancelOrder(2). With no payMoney in the response and the
        // field still 0.0, confirming takes the free path through cenlanOrder.
        HttpManager.cancelOrder(orderNum, 0).map(new Func1<ResultData<JsonObject>, Double>() {
            @Override
            public Double call(ResultData<JsonObject> resultData) {
                JsonObject data = resultData.getData();
                if (data.has("payMoney"))
                    payMoney = data.get("payMoney").getAsDouble();
                return payMoney;
            }
        }).subscribe(new Subscriber<Double>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Double price) {
                // Locale.CHINA keeps the point as the decimal separator, and %.2f rounds, so
                // 12.499 shows as 12.50.
                String str = String.format(Locale.CHINA, "司机已准备为您服务，若此时取消订单需支付%.2f元违约费作为司机补偿！", price);
                showMessageDialog(str, price);
            }

        });
    }


    /*
    * 免费取消订单
    * */
    private void cenlanOrder() {
        // Runs only with an order number and an assigned driver. On success the screen returns to
        // the no-order layout through reductionUI instead of finishing.
        if (!TextUtils.isEmpty(orderNum) && driver != null) {
            HttpManager.cenlanOrder(orderNum, userId, driver.getDriverId())
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject data) {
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
     * Confirm picks the cancel call. State 0 uses cancelOrder(0); a later state with a zero price
     * uses cenlanOrder, and any other price uses cancelOrder(2). Example: state 1 with price 0.00
     * goes to cenlanOrder.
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
     * Centers the map on the app's last known position when both coordinates are positive, then
     * draws the location dot with a transparent accuracy circle. Enabling the location layer makes
     * the map call activate, which starts location updates.
     */
    private void setUpMap() {
        if (TApplication.lat > 0 && TApplication.lng > 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TApplication.lat, TApplication.lng), 16));
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_point));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeWidth(1f);
        map.setMyLocationStyle(myLocationStyle);
        map.setLocationSource(this);// 设置定位监听
        map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * On the pay-success event, returns the screen to state 0 and redraws it.
     */
    private Subscriber<String> sub = new Subscriber<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(String s) {
            state = 0;
            refreshUI();
        }
    };


    /**
     * Forwards each pushed JSON string to onMessageComing on the main thread.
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
     * The current order's driver data, replaced by pushes and polls. refreshUI states 1 and 3 read
     * it without a null check, so it must be set before those states are shown.
     */
    private Driver driver;

    /**
     * method selects the action, and most actions also need code "0". 1302 always speaks its
     * prompt but moves to state 1 only with code 0. 1303 and 1307 update the driver marker
     * whatever the code. 1304 and 1305 move to states 2 and 3, 1306 opens the order detail and
     * 1008 shows the cancel notice. Other methods are ignored, and a JSONException is only logged.
     */
    private void onMessageComing(String s) {
        try {
            JSONObject json = new JSONObject(s);
            String method = json.optString("method");
            String code = json.optString("code");
            if (method.equals("1302")) {
                mTtsManager.playText("已有司机抢单");
                if ("0".equals(code)) {
                    state = 1;
                    // The whole push string is parsed again with Gson to get the typed payload;
                    // the anonymous TypeToken subclass keeps the generic type.
                    PushData<Driver> data = gson.fromJson(s, new TypeToken<PushData<Driver>>() {
                    }.getType());
                    driver = data.getData();
                    refreshUI();
                }
            } else if (method.equals("1303")) {
                PushData<DriverLocation> data = gson.fromJson(s, new TypeToken<PushData<DriverLocation>>() {
                }.getType());
                DriverLocation driverLocation = data.getData();
                updateDriverLocation(driverLocation);
            } else if (method.equals("1304")) {
                if ("0".equals(code)) {
                    mTtsManager.playText("司机已到达预约地");
                    state = 2;
                    refreshUI();
                }
            } else if (method.equals("1305")) {
                if ("0".equals(code)) {
                    state = 3;
                    PushData<Driver> data = gson.fromJson(s, new TypeToken<PushData<Driver>>() {
                    }.getType());
                    driver = data.getData();
                    refreshUI();
                }
            } else if (method.equals("1306")) {
                if ("0".equals(code)) {
                    PushData<OrderDetail> data = gson.fromJson(s, new TypeToken<PushData<OrderDetail>>() {
                    }.getType());
                    final OrderDetail orderDetail = data.getData();
                    // Polling stops once the detail screen is open. While the activity is paused
                    // it goes on, and the poll opens the detail screen once it is back.
                    if (isOnTop) {
                        ActivityUtil.create(mContext).go(OrderDetailActivity.class)
                                .put("orderDetail", orderDetail)
                                .startForResult(105);
                        stopPullDataTimer();
                    }
                }
            } else if (method.equals("1307")) {//服务中司机位置上报
                PushData<DriverLocation> data = gson.fromJson(s, new TypeToken<PushData<DriverLocation>>() {
                }.getType());
                DriverLocation driverLocation = data.getData();
                updateServiceDriverLocation(driverLocation);
            } else if (method.equals("1008")) {
                if ("0".equals(code)) {
                    PushData<JsonObject> data = gson.fromJson(s, new TypeToken<PushData<JsonObject>>() {
                    }.getType());
                    // A 1008 payload must carry a message string.
                    String message = data.getData().get("message").getAsString();
                    showCancelDialog(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm finishes the whole screen; only cancel keeps it open.
     */
    private void showCancelDialog(String message) {
        final MessageDialog dialog = new MessageDialog("提示", message, null, "确定", null, false);
        dialog.show(getSupportFragmentManager(), "MessageDialog");
        dialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
            @Override
            public void confirmOnClick() {
                finish();
                dialog.dismiss();
            }

            @Override
            public void cancelOnClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Seconds spent waiting for a driver. reductionUI resets it, and refreshUI resyncs it from
     * server times.
     */
    int count = 0;
    /**
     * Created on the main thread with the default constructor, so the timer thread's ticks are
     * handled on the main thread and may update views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMING:
                    // Example: the 120th and 240th ticks, about two and four minutes in, open the
                    // no-driver prompt.
                    count++;
                    if (count % 120 == 0)
                        noDriverReply();
                    String time = "正为您寻找司机,等待 <font color='#FEAD16'>" + TimeUtils.secToTime(count) + "</font>";
                    tv_msg_1.setText(Html.fromHtml(time));
                    break;
            }
        }
    };

    /**
     * Redraws the whole map: all markers are removed, then start, end and the driver's titled
     * marker are added back. The distance arrives in meters, so 2500 shows as 2.50 km, and the
     * duration is divided by 60 for minutes. The span from 4 to length-2 colors just the number
     * between the four-character prefix and the two-character unit. Both endpoints must be set.
     */
    private void updateServiceDriverLocation(DriverLocation driverLocation) {
        map.clear();
        String msg_1 = String.format(Locale.CHINA, "距离终点%.2f公里", driverLocation.getDistance() / 1000f);
        String msg_2 = String.format(Locale.CHINA, "预计行驶%d分钟", driverLocation.getDuration() / 60);
        tv_msg_1.setText(StringUtils.getSpannableString(this, msg_1, 4, msg_1.length() - 2, R.color.color_txt_orange));
        tv_msg_2.setText(StringUtils.getSpannableString(this, msg_2, 4, msg_2.length() - 2, R.color.color_txt_orange));
        addMarkOnMap(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), R.mipmap.location_start, null);
        addMarkOnMap(new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()), R.mipmap.location_end, null);
        addMarkOnMap(new LatLng(driverLocation.getDlat(), driverLocation.getDlon())
                , R.mipmap.designated_car, driverLocation.getDriverId() + "");
    }

    /**
     * Removes every titled marker, which in this class are only driver markers, leaving the
     * untitled start and end. It then adds the driver's new marker. The distance shown is the
     * straight line from the start point: a 1234 m gap shows as 1.23 km, colored from index 2,
     * past the two-character prefix.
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
            LatLng latLng1 = new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
            LatLng latLng2 = new LatLng(driverLocation.getDlat(), driverLocation.getDlon());
            double distance = AMapUtils.calculateLineDistance(latLng1, latLng2) / 1000f;
            String tip1 = String.format(Locale.CHINA, "距您%.2f公里", distance);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, tip1, 2, tip1.length() - 2, R.color.color_txt_orange));
        }
        addMarkOnMap(new LatLng(driverLocation.getDlat(), driverLocation.getDlon())
                , R.mipmap.designated_car, driverLocation.getDriverId() + "");
    }

    /**
     * Requests 100 and 101 open the search screen for the start and the end, and the results come
     * back to onActivityResult. Without a login (userId -1), the call button opens the login
     * screen with request 103 instead of placing an order.
     */
    @OnClick({R.id.ib_location, R.id.tv_start_location, R.id.tv_end_location, R.id.btn_call})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_location:
                startLocation();
                break;
            case R.id.tv_start_location:
                startActivityForResult(new Intent(this, SearchActivity.class), 100);
                break;
            case R.id.tv_end_location:
                startActivityForResult(new Intent(this, SearchActivity.class), 101);
                break;
            case R.id.btn_call:
                if (userId == -1) {
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
                } else {
                    sendOrder();
                }
                break;
        }
    }

    /**
     * Request 105 (the order detail screen) always finishes this screen, whatever the result.
     * Result 102 carries a searched place: for request 100 it becomes the start and the map
     * recenters, for 101 it becomes the end, and then the fare is requoted. Result 104 rereads
     * userId after login and requotes.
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
                // When the camera listener is set, this flag makes the reverse geocode triggered
                // by the camera move keep the chosen label and point instead of the map center.
                isStartSelectAddress = true;
                animateMap(latitude, longitude);
            } else if (requestCode == 101) {
                endLatLng = new LatLonPoint(latitude, longitude);
                endLocation = data.getStringExtra("location");
                isEndSelectAddress = true;
            }
            if (!"".equals(endLocation) && isEndSelectAddress) {
                tv_end_location.setText(endLocation);
                isEndSelectAddress = false;
            }
            // compute returns early until both points and areaCode are known, so picking only one
            // point quotes nothing.
            compute(startLatLng, endLatLng);
        } else if (resultCode == 104) {
            userId = SharedPreferencesUtils.getInt("userId");
            compute(startLatLng, endLatLng);
        }
    }

    /**
     * Fetches nearby drivers around a point for the current area. On error the message replaces
     * the hint and the old driver markers are removed.
     */
    private void getDriverPosition(LatLonPoint latLonPoint) {
        HttpManager.getLocation(userId, latLonPoint.getLongitude(), latLonPoint.getLatitude()
                , 3, -1, areaCode).subscribe(new ResultDataSubscriber<List<DriverPositionList>>(this) {
            @Override
            public void onSuccess(String msg, List<DriverPositionList> data) {
                showDriversPostion(data);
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
     * Reached when the order detail screen returns.
     */
    private void evaluationSuccess() {
        finish();
    }

    /**
     * Returns to the no-order layout after a free cancel: timers stop, the map and order data
     * clear, and a new fix is requested. With isFirstLocation set again, that fix reruns the
     * startLocation setup, including the route from the intent when isFromMain is set.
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
        setTitle("代驾");
        tv_msg_2.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        driver_info.setVisibility(View.GONE);
        ll_location_price.setVisibility(View.VISIBLE);
        ll_location.setVisibility(View.VISIBLE);
        btn_call.setVisibility(View.GONE);
        tv_price.setVisibility(View.GONE);
        tv_coupons.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        ib_location.setVisibility(View.VISIBLE);
        endLatLng = null;
        orderNum = null;
        driver = null;
        count = 0;
        tv_end_location.setText("你要去哪儿");
    }

    /**
     * Quotes the fare and sends no request without areaCode or either point. Points go as
     * "longitude,latitude": latitude 41.8 and longitude 123.4 give "123.4,41.8". On success
     * indentData is kept for sendOrder, the price panel and call button appear, and the locate
     * button hides.
     */
    private void compute(LatLonPoint startLatLng, LatLonPoint endLatLng) {
        if (TextUtils.isEmpty(areaCode) || startLatLng == null || endLatLng == null)
            return;
        String startloc = startLatLng.getLongitude() + "," + startLatLng.getLatitude();
        String endloc = endLatLng.getLongitude() + "," + endLatLng.getLatitude();
        HttpManager.compute(startloc, endloc, -1, 3, areaCode, userId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                }).subscribe(new ResultDataSubscriber<Indent>(this) {
            @Override
            public void onSuccess(String msg, Indent indent) {
                indentData = indent;
                double money = indent.getOrderMoney();
                String cost = String.format(Locale.CHINA, "打车费约%.2f元", money);
                // The span runs from index 4 to length-1, coloring the number between the
                // four-character prefix and the one-character unit and enlarging it to 18 dp.
                tv_price.setText(StringUtils.getSpannableString(mContext, cost, 4, cost.length() - 1, R.color.color_txt_orange, DensityUtil.dip2px(mContext, 18)));
                double couponsMoney = indent.getCouponsMoney();
                String coupons = String.format(Locale.CHINA, "券已抵扣%.2f元", couponsMoney);
                if (userId == -1) {
                    tv_coupons.setText("登录后优惠券可见");
                } else {
                    tv_coupons.setText(coupons);
                }
                tv_coupons.setVisibility(View.VISIBLE);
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

    /**
     * Needs a login and a quote from compute, and the endpoints must still be set when this runs.
     * On success it stores the order number, enters state 0 and restarts polling.
     */
    private void sendOrder() {
        if (userId != -1 && indentData != null) {
            HttpManager.sendOrder(userId, -1, indentData,
                    startLatLng.getLongitude(), startLatLng.getLatitude(),
                    endLatLng.getLongitude(), endLatLng.getLatitude(),
                    startLocation, endLocation, 3, areaCode)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject data) {
                            Utils.showToast(mContext, msg);
                            orderNum = data.get("orderNum").getAsString();
                            createOrderTime = data.get("createOrderTime").getAsLong();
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
     * Posts a TIMING message every second from a daemon timer. refreshUI starts it only when timer
     * is null, so two wait timers never run at once.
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
     * Applies state to the layout. State 0 shows the wait counter and the cancel button; states 1
     * to 3 stop the counter and show the driver panel. Polling calls this every five seconds, so
     * each branch must be fine to run repeatedly.
     */
    private void refreshUI() {

        if (messageDialog != null && !messageDialog.isHidden()) {
        }

        if (state == 0) {
            setTitle("等待应答");
            hideLeftButton(true);
            if (driver != null) {
                map.setOnCameraChangeListener(null);
                long createOrderTime = driver.getCreateOrderTime();
                long currentTime = driver.getCurrentTime();
                // Resyncs the counter from server times on each call: createOrderTime 1000000 and
                // currentTime 1065000 give 65 seconds.
                count = (int) ((currentTime - createOrderTime) / 1000);
                isFirstLocation = false;
            }
            if (timer == null)
                startTimer();

            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.VISIBLE);
            ll_location_price.setVisibility(View.GONE);
            btn_call.setVisibility(View.GONE);
            ib_location.setVisibility(View.VISIBLE);
            if (startLatLng != null && endLatLng != null) {
                if (driver == null) {
                    addMarkOnMap(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), R.mipmap.location_start, null);
                    addMarkOnMap(new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()), R.mipmap.location_end, null);
                }
            }
        } else if (state == 1) {
            setTitle("等待接驾");
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            ll_location_price.setVisibility(View.GONE);
            rightView.setVisibility(View.VISIBLE);
            driver_info.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            driver_info.changeDriverInfo(driver);
            driver_info.changeNotice("司机正在赶往预约地点");
            // getDur is divided by 1000 to show kilometers, so 3200 shows as 3.20.
            String tip1 = String.format(Locale.CHINA, "距您%.2f公里", driver.getDur() / 1000f);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, tip1, 2, tip1.length() - 2, R.color.color_txt_orange));
            showInServiceDriver();
            isFirstLocation = false;
        } else if (state == 2) {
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
        } else if (state == 3) {
            setTitle("正在为您服务");
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            driver_info.changeDriverInfo(driver);
            rightView.setVisibility(View.GONE);
            ll_location_price.setVisibility(View.GONE);
            driver_info.setVisibility(View.VISIBLE);
            tv_msg_2.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            driver_info.changeNotice("司机正在送您到达目的地");
            String msg1 = String.format(Locale.CHINA, "距离终点%.2f公里", driver.getDur() / 1000f);
            String msg2 = String.format(Locale.CHINA, "预计行驶%d分钟", driver.getTime() / 60);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, msg1, 4, msg1.length() - 2, R.color.color_txt_orange));
            tv_msg_2.setText(StringUtils.getSpannableString(mContext, msg2, 4, msg2.length() - 2, R.color.color_txt_orange));
            isFirstLocation = false;
        }
    }

    /**
     * Replaces the driver markers with the fetched list and resets the hint text.
     */
    private void showDriversPostion(List<DriverPositionList> data) {
        removeMapDrivers();
        tv_msg_1.setText("从这里上车");
        for (int i = 0; i < data.size(); i++) {
            DriverPositionList driverPositionList = data.get(i);
            LatLng latLng = new LatLng(driverPositionList.getDlat(), driverPositionList.getDlon());
            addMarkOnMap(latLng, R.mipmap.designated_car, driverPositionList.getDriverId() + "");
        }
    }

    /**
     * Only driver markers carry a title, so the start and end markers survive. It works on the
     * markers the map reports for the screen.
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
     * Once the map has loaded, keeps only the assigned driver's marker by comparing each title
     * with its id. driver must still be set when the callback runs.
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
     * A title is set only for driver markers and holds the driver id. The removal methods rely on
     * it to tell driver markers from the start and end markers.
     */
    private void addMarkOnMap(LatLng latLng, int drawable, String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(drawable));
        if (title != null) {
            markerOptions.title(title);
        }
        map.addMarker(markerOptions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
        // The RxBus registrations are undone, the subscribers are unsubscribed and the wait and
        // polling timers stop.
        RxBus.get().unregister("receive_action", receiveObs);
        if (!subscriber.isUnsubscribed())
            subscriber.unsubscribe();
        RxBus.get().unregister("pay_success_action", obs);
        if (!sub.isUnsubscribed())
            sub.unsubscribe();
        stopTimer();
        stopPullDataTimer();
    }

    /**
     * isOnTop stays true from here until onPause, which gates opening the detail screen.
     */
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

    /**
     * The map view stores its own state in the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * The map calls this once setUpMap enables the location layer. The listener must be stored
     * before startLocation runs, because each fix is forwarded to it.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        startLocation();
    }

    /**
     * Each fix recenters the map and moves the location dot. The first fix after creation or after
     * reductionUI loads a route passed by the caller when isFromMain is set, then turns on the
     * camera listener.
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
                        // Set so the start point from the intent survives the reverse geocode that
                        // the camera move will trigger.
                        isStartSelectAddress = true;
                        tv_start_location.setText(startLocation);
                        tv_end_location.setText(endLocation);
                        animateMap(startLatLng.getLatitude(), startLatLng.getLongitude());
                        compute(startLatLng, endLatLng);
                    }
                    // Registered only after the first fix, so camera moves before it do not start
                    // reverse geocoding.
                    map.setOnCameraChangeListener(DesignatedDriverActivity.this);
                    isFirstLocation = false;
                }
                // A fix overwrites the start label and the areaCode, unless they were just chosen
                // by search or supplied by the caller.
                if (!isStartSelectAddress) {
                    tv_start_location.setText(amapLocation.getPoiName());
                    areaCode = amapLocation.getAdCode();
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }


    /**
     * Moves the camera at once to zoom 14, flat and north-up. It also animates there when the map
     * finishes loading, so the target holds whether or not loading is done.
     */
    private void animateMap(double latitude, double longitude) {
        LatLng target = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition(target, 14, 0, 0);
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                map.animateCamera(cameraUpdate);
            }
        });
        map.moveCamera(cameraUpdate);
    }

    @Override
    public void deactivate() {

    }

    /**
     * Hides the message bubble while the map moves.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        ll_msg.setVisibility(View.GONE);
    }

    /**
     * When the map stops, its center becomes the candidate start: the pin and bubble bounce and
     * reverse geocoding begins.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        ll_msg.setVisibility(View.VISIBLE);
        LatLng latLng = cameraPosition.target;
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        AnimationUtil.beatingPoint(iv_pin);
        AnimationUtil.beatingPoint(ll_msg);
        getAddress(latLonPoint);
    }

    /**
     * Searches within 100 m of the point. The result arrives in onRegeocodeSearched, and the label
     * shows a loading text until then.
     */
    private void getAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        tv_start_location.setText("正在获取地址...");
    }

    /**
     * Ignores failures and empty results. The name and point come from the first area of interest,
     * else from the first POI's string form, else from the formatted address with the street
     * number's point. If the start was just chosen, its label is restored once and startLatLng is
     * kept. Otherwise the found place becomes the start, and the fare is requoted unless errState
     * is 15. Nearby drivers are then fetched.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                double lat = 0, lon = 0;
                if (regeocodeAddress.getAois().size() > 0) {
                    address = regeocodeAddress.getAois().get(0).getAoiName();
                    lat = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLatitude();
                    lon = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLongitude();
                } else if (regeocodeAddress.getPois().size() > 0) {
                    address = regeocodeAddress.getPois().get(0) + "";
                    lat = regeocodeAddress.getPois().get(0).getLatLonPoint().getLatitude();
                    lon = regeocodeAddress.getPois().get(0).getLatLonPoint().getLongitude();
                } else {
                    address = regeocodeAddress.getFormatAddress();
                    lat = regeocodeAddress.getStreetNumber().getLatLonPoint().getLatitude();
                    lon = regeocodeAddress.getStreetNumber().getLatLonPoint().getLongitude();
                }
                tv_start_location.setText(address);
                // areaCode is replaced on every successful result, including when the chosen start
                // label is being kept.
                areaCode = result.getRegeocodeAddress().getAdCode();
                if (isStartSelectAddress) {
                    tv_start_location.setText(startLocation);
                    isStartSelectAddress = false;
                } else {
                    startLocation = address;
                    startLatLng = new LatLonPoint(lat, lon);
                    if (errState != 15) {
                        compute(startLatLng, endLatLng);
                    }
                }
                getDriverPosition(startLatLng);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Consumes the back key while an order is active (state 0 or more), so it does nothing then.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (state >= 0) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Skipped without a login. errState 0, 6, 7 and 8 parse the whole payload as a Driver and set
     * state 0 to 3. errState 5 opens the order detail if the activity is resumed, and other values
     * do nothing. Without errState, state 1 shows the driver-cancel notice, and any other state
     * fetches the order by the driver's orderId.
     */
    private void pullPageData() {
        if (userId != -1) {
            HttpManager.pullPageData(userId, 0).subscribe(new ResultDataSubscriber<JsonObject>(this) {
                @Override
                public void onSuccess(String msg, JsonObject data) {
                    Utils.systemErr("hjdahsdjsad------->" + msg);
                    if (data.has("errState")) {
                        int errState = data.get("errState").getAsInt();
                        if (errState == 0) {
                            driver = gson.fromJson(data.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 0;
                            refreshUI();
                        } else if (errState == 6) {
                            driver = gson.fromJson(data.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 1;
                            refreshUI();
                        } else if (errState == 7) {
                            driver = gson.fromJson(data.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 2;
                            refreshUI();
                        } else if (errState == 8) {
                            driver = gson.fromJson(data.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 3;
                            refreshUI();
                        } else if (errState == 5) {
                            OrderDetail orderDetail = gson.fromJson(data.toString(), new TypeToken<OrderDetail>() {
                            }.getType());
                            if (isOnTop) {
                                stopPullDataTimer();
                                ActivityUtil.create(mContext).go(OrderDetailActivity.class)
                                        .put("orderDetail", orderDetail)
                                        .startForResult(105);
                            }
                        }
                    } else {
                        if (state == 1) {
                            showCancelDialog("司机已取消您的订单，请重新下单！");
                        } else {
                            // driver must hold the order id at this point.
                            getUserOrderInfo(driver.getOrderId(), 3);
                        }
                    }
                }
            });
        }
    }

    /**
     * Used when polling gets no errState. It opens the order detail only while the activity is
     * resumed, stopping the poll first.
     */
    private void getUserOrderInfo(int orderId, int orderType) {
        HttpManager.getUserOrderInfo(orderId, orderType).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).subscribe(new ResultDataSubscriber<OrderDetail>(this) {
            @Override
            public void onSuccess(String msg, OrderDetail data) {
                if (isOnTop) {
                    stopPullDataTimer();
                    ActivityUtil.create(mContext).go(OrderDetailActivity.class)
                            .put("orderDetail", data)
                            .startForResult(105);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }
}
