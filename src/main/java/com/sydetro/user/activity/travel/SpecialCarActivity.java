/*
 * Runs the trip screen: the user sets a start by search or by panning the map, which
 * reverse-geocodes the map centre. The user then sets an end and a car type, sees nearby drivers
 * and a server price, and sends an order. After that, state drives the screen (-1 idle, 0 waiting
 * for a driver, 1 driver on the way, 2 driver arrived, 3 in service), and refreshUI redraws it for
 * the current value. Updates come from pushes through onMessageComing and from a 5-second poll in
 * pullPageData, and either can open the order detail page at trip end. reductionUI returns to the
 * idle screen.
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

/**
 * 主界面
 */
public class SpecialCarActivity extends TitleActivity implements GeocodeSearch.OnGeocodeSearchListener, LocationSource, AMap.OnCameraChangeListener {
    /**
     * Poll period in milliseconds for pullDataTimer; the first poll runs immediately.
     */
    private static final int TIME = 5000;
    private TextView rightView;
    /**
     * Message code the waiting timer posts to handler once per second.
     */
    private static final int TIMING = 0x00;
    @BindView(R.id.map)
    MapView mMapView;//地图视图容器
    private AMap map;//地图实例
    private UiSettings mUiSettings;//地图设置实例
    private GeocodeSearch geocoderSearch;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * True until the first location fix has been handled; while true, that fix loads a route
     * passed in the intent and turns on camera-driven geocoding. refreshUI clears it in every
     * order state, and reductionUI sets it again.
     */
    private boolean isFirstLocation = true;//是否第一次定位
    /**
     * Set when the start comes from search or the intent, so the next reverse-geocode result keeps
     * that start instead of replacing it with the map-centre address; onRegeocodeSearched clears
     * it.
     */
    private boolean isStartSelectAddress = false;//是否选择了起点
    private boolean isEndSelectAddress = false;//是否选择了终点
    @BindView(R.id.driver_info)
    DriverHeadInfo driver_info;//司机信息
    @BindView(R.id.ll_location_price)
    LinearLayout ll_location_price;//包裹起点、终点、司机位置、计价的视图
    @BindView(R.id.ll_location)
    LinearLayout ll_location;//包裹起点、终点的视图
    @BindView(R.id.tv_start_location)
    TextView tv_start_location;//起点
    @BindView(R.id.tv_end_location)
    TextView tv_end_location;//终点
    @BindView(R.id.ll_car_type)
    LinearLayout ll_car_type;
    @BindView(R.id.iv_comfortable_car)
    ImageView iv_comfortable_car;
    @BindView(R.id.iv_business_car)
    ImageView iv_business_car;
    @BindView(R.id.iv_luxury_car)
    ImageView iv_luxury_car;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.tv_price)
    TextView tv_price;//计价组件
    @BindView(R.id.tv_coupons)
    TextView tv_coupons;
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;//提示信息
    @BindView(R.id.tv_msg_1)
    TextView tv_msg_1;//提示消息-1
    @BindView(R.id.tv_msg_2)
    TextView tv_msg_2;//提示消息-2
    @BindView(R.id.iv_pin)
    ImageView iv_pin;//地图中心图标
    @BindView(R.id.ib_location)
    ImageButton ib_location;//回到用户位置按钮
    @BindView(R.id.btn_call)
    Button btn_call;//呼叫按钮
    /**
     * Null until a start is known; compute, getDriverPosition and updateServiceDriverLocation all
     * rely on it.
     */
    private LatLonPoint startLatLng;//用户位置经纬度
    private LatLonPoint endLatLng;//用户终点经纬度
    private String startLocation;//用户位置
    private String endLocation;//用户终点
    private double latitude;//纬度
    private double longitude;//经度
    private String address;//当前位置地点描述
    /**
     * -1 means no car type chosen; the three car images set 0, 1 or 2. compute and sendOrder do
     * nothing while it is -1.
     */
    private int carcataId = -1;//车辆类型
    /**
     * -1 means not logged in; btn_call, compute and pullPageData check for it.
     */
    private int userId;
    private Indent indentData;
    /**
     * Order phase: -1 idle, 0 waiting for a reply, 1 driver on the way, 2 driver arrived, 3 in
     * service. It is set from the intent, from pushes, from polls and from sendOrder.
     */
    private int state = -1;
    private Gson gson;
    private Driver driver;
    private Timer timer;
    /**
     * Last cancellation fee read by paidCancel; it keeps its previous value when a response lacks
     * payMoney, and it is passed to CancelPayActivity.
     */
    private double payMoney;
    private long createOrderTime;
    private String areaCode;
    private String orderNum;
    private MessageDialog messageDialog;
    private Observable<String> receiveObs;
    /**
     * Seconds spent waiting for a driver, advanced once per handler tick and reset by reductionUI.
     */
    int count = 0;


    @Override
    protected int setContentId() {
        return R.layout.activity_special_car;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AMap's MapView must receive the activity lifecycle; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest.
        mMapView.onCreate(savedInstanceState);
        // The speech controller is started here once, so onMessageComing can announce driver
        // events with playText.
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
        mTtsManager.startSpeaking();//开启语音服务

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("专车");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // While waiting (state 0) the dialog gets a price of 0.0, so confirming cancels with no
        // fee. In later states paidCancel first asks the server for the fee.
        addRightButton("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    showMessageDialog("您确定要取消订单吗？",0.0);
                } else {
                    paidCancel();
                }
            }
        });
        // Hidden while idle; refreshUI shows it in states 0 to 2.
        rightView = getRightButton(0);
        rightView.setVisibility(View.GONE);
        rightView.setTextColor(getResources().getColor(R.color.color_txt_orange));
        //初始化地图
        map = mMapView.getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(15));//设置地图放大比例

        //默认用户当前所在位置
        mUiSettings = map.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。


        // Reverse-geocode results come back to this activity's onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // setUpMap enables the location layer, which makes AMap call activate and so starts
        // locating.
        setUpMap();
        // Push messages arrive as strings on the "receive_action" topic and are observed on the
        // main thread because onMessageComing updates views.
        receiveObs = RxBus.get().register("receive_action", String.class);
        receiveObs.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        compositeSubscription.add(subscriber);
        userId = SharedPreferencesUtils.getInt("userId");
        gson = new Gson();

        // A state and driver in the intent resume an existing order: its number is reused and its
        // start and end are marked on the map.
        state = getIntent().getIntExtra("state", -1);
        driver = (Driver) getIntent().getSerializableExtra("driver");
        if (driver != null) {
            orderNum = driver.getOrderNum();
            startLatLng = new LatLonPoint(driver.getStartLat(), driver.getStartLon());
            endLatLng = new LatLonPoint(driver.getEndLat(), driver.getEndLon());
            addMarkOnMap(new LatLng(driver.getStartLat(), driver.getStartLon()), R.mipmap.location_start, null);//添加起点标记
            addMarkOnMap(new LatLng(driver.getEndLat(), driver.getEndLon()), R.mipmap.location_end, null);//添加终点标记
        }
        // Polling is started even when idle; the poll task itself does nothing while state is
        // below 0.
        refreshUI();
        startPullDataTimer();
    }

    /**
     * 无空闲司机回复
     */
    private void noDriverReply() {
        // A new prompt is built only when none is showing, so the 120-second checks do not stack
        // dialogs. Confirm sends the order out again; cancel cancels it with role 0.
        if (messageDialog == null || messageDialog.getDialog() == null || !messageDialog.getDialog().isShowing()) {
            messageDialog = new MessageDialog("提示", "当前无空闲司机，是否继续等待？", null, "是", "否", true);
            messageDialog.show(getSupportFragmentManager(), "MessageDialog");
            messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                @Override
                public void confirmOnClick() {
                    //二次召单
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
     * 再次召唤订单
     */
    private void sendOrderAgain() {
        // On success only the prompt is dismissed; the waiting counter keeps running from its
        // current value.
        HttpManager.twoSendOrder(orderNum, 2).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                if (messageDialog != null) {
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
     * 查询需要支付的金额
     */
    private void paidCancel() {
        // Requests HttpManager.cancelOrder with role 0 and maps the response to the fee in
        // payMoney. onNext shows the fee to two decimals, for example 12.5 as 12.50, and passes it
        // on so the dialog can choose the cancel path.
        HttpManager.cancelOrder(orderNum, 0).map(new Func1<ResultData<JsonObject>, Double>() {
            @Override
            public Double call(ResultData<JsonObject> jsonObjectResultData) {
                JsonObject data = jsonObjectResultData.getData();
                if (data.has("payMoney")) {
                    payMoney = data.get("payMoney").getAsDouble();
                }
                return payMoney;
            }
        }).subscribe(new Subscriber<Double>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Double price) {
                String str = String.format(Locale.CHINA, "司机已准备为您服务，若此时取消订单需支付%.2f元违约费作为司机补偿！", price);
                showMessageDialog(str,price);
            }
        });

    }

    /**
     * 乘客服务结束
     */
    private void cenlanOrder() {
        // Needs both an order number and a driver; on success the screen is reset to idle.
        if (!TextUtils.isEmpty(orderNum) && driver != null) {
            HttpManager.cenlanOrder(orderNum, userId, driver.getDriverId()).subscribe(new ResultDataSubscriber<JsonObject>(this) {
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
     * 显示提示信息
     */
    private void showMessageDialog(String msg,final Double price) {
        // Replaces any earlier messageDialog reference with this one.
        messageDialog = new MessageDialog("提示", msg, null, "确定", "取消", false);
        messageDialog.show(getSupportFragmentManager(), "MessageDialog");
        messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
            @Override
            public void confirmOnClick() {
                // While waiting, confirming cancels with role 0.
                if (state == 0) {
                    cancelOrder(0);
                } else {
                    // A fee of exactly 0.0 ends the order through cenlanOrder; any other amount,
                    // for example 12.50, cancels with role 2, which opens CancelPayActivity on
                    // success.
                    if(price==0.0){
                        cenlanOrder();

                    }else{cancelOrder(2);}

                }
            }

            @Override
            public void cancelOnClick() {
                if(messageDialog!=null){
                messageDialog.dismiss();
                }
            }
        });
    }

    /**
     * 接收到推送消息
     *
     * @param s
     */
    private void onMessageComing(String s) {
        try {
            Utils.systemErr("---新消息-->:" + s);
            // The push is JSON with a "method" type and a "code"; optString returns "" for a
            // missing key, so such a message matches no branch. Bad JSON is caught below and only
            // logged.
            JSONObject json = new JSONObject(s);
            String method = json.optString("method");
            String code = json.optString("code");
            if (method.equals("1202")) {//司机应答接单
                // The speech prompt plays whatever the code is; only code "0" moves to state 1 and
                // stores the driver from the push.
                mTtsManager.playText("已有司机抢单");
                if ("0".equals(code)) {
                    state = 1;
                    //保存司机信息
                    PushData<Driver> data = gson.fromJson(s, new TypeToken<PushData<Driver>>() {
                    }.getType());
                    driver = data.getData();
                    refreshUI();
                }
            } else if (method.equals("1203")) {// 司机位置信息
                // Driver-position pushes are applied without checking code.
                PushData<DriverLocation> data = gson.fromJson(s, new TypeToken<PushData<DriverLocation>>() {
                }.getType());
                DriverLocation driverLocation = data.getData();
                updateDriverLocation(driverLocation);
            } else if (method.equals("1204")) {// 司机已到达出发位置
                mTtsManager.playText("司机已到达预约地");
                if ("0".equals(code)) {
                    state = 2;
                    refreshUI();
                }
            } else if (method.equals("1205")) {// 司机已接到乘客
                // The driver object is replaced with the push data so refreshUI shows the current
                // distance and time in state 3.
                if ("0".equals(code)) {
                    state = 3;
                    PushData<Driver> data = gson.fromJson(s, new TypeToken<PushData<Driver>>() {
                    }.getType());
                    driver = data.getData();
                    refreshUI();
                }
            } else if (method.equals("1206")) {// 已到达目的地
                Utils.systemErr("-------------------跳转吧，该付钱了-----------------------");
                if ("0".equals(code)) {
                    PushData<OrderDetail> data = gson.fromJson(s, new TypeToken<PushData<OrderDetail>>() {
                    }.getType());
                    OrderDetail orderDetail = data.getData();
                    // The page opens only while this screen is in the foreground; polling stops
                    // then, so a later poll does not open it a second time. In the background the
                    // poll goes on and opens it once the screen is back.
                    if (isOnTop) {
                        stopPullDataTimer();
                        ActivityUtil.create(mContext).go(OrderDetailActivity.class).put("orderDetail", orderDetail).startForResult(105);
                    }
                }
            } else if (method.equals("1207")) {//服务中司机位置推送成功
                PushData<DriverLocation> data = gson.fromJson(s, new TypeToken<PushData<DriverLocation>>() {
                }.getType());
                DriverLocation driverLocation = data.getData();
                updateServiceDriverLocation(driverLocation);
            } else if (method.equals("1008")) {//传入与生成订单不成功
                if ("0".equals(code)) {
                    PushData<JsonObject> data = gson.fromJson(s, new TypeToken<PushData<JsonObject>>() {
                    }.getType());
                    JsonObject jsonObject = data.getData();
                    // Confirming the dialog resets the screen to idle; cancelling only closes it.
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新服务中司机位置信息
     *
     * @param driverLocation
     */
    private void updateServiceDriverLocation(DriverLocation driverLocation) {
        // All markers are cleared and the start, end and driver markers are redrawn, so
        // startLatLng and endLatLng must be set. For a distance of 2350 and a duration of 615 the
        // lines read "距离终点2.35公里" and "预计行驶10分钟" (integer division by 60).
        map.clear();
        String msg_1 = String.format(Locale.CHINA, "距离终点%.2f公里", driverLocation.getDistance() / 1000f);
        String msg_2 = String.format(Locale.CHINA, "预计行驶%d分钟", driverLocation.getDuration() / 60);
        // The highlight runs from index 4 to length-2, which covers only the number between the
        // four-character prefix and the two-character unit.
        tv_msg_1.setText(StringUtils.getSpannableString(this, msg_1, 4, msg_1.length() - 2, R.color.color_txt_orange));
        tv_msg_2.setText(StringUtils.getSpannableString(this, msg_2, 4, msg_2.length() - 2, R.color.color_txt_orange));
        addMarkOnMap(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), R.mipmap.location_start, null);//添加起点标记
        addMarkOnMap(new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()), R.mipmap.location_end, null);//添加终点标记
        addMarkOnMap(new LatLng(driverLocation.getDlat(), driverLocation.getDlon()), R.mipmap.special_car, "" + driverLocation.getDriverId());
    }

    /**
     * 更新司机位置信息
     *
     * @param driverLocation
     */
    private void updateDriverLocation(DriverLocation driverLocation) {
        // Only titled markers are removed; titles hold driver ids and the start and end markers
        // have none, so those stay.
        List<Marker> markers = map.getMapScreenMarkers();
        for (Marker m : markers) {
            String driverId = m.getTitle();
            if (!"".equals(driverId) && driverId != null) {
                m.remove();
                m.destroy();
            }
        }
        if (startLatLng != null) {
            LatLng latLng1 = new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
            LatLng latLng2 = new LatLng(driverLocation.getDlat(), driverLocation.getDlon());
            // Straight-line distance in metres converted to kilometres; 1234.5 m shows as
            // "距您1.23公里", and the highlight from index 2 to length-2 covers "1.23".
            double distance = AMapUtils.calculateLineDistance(latLng1, latLng2) / 1000f;
            String tip1 = String.format(Locale.CHINA, "距您%.2f公里", distance);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, tip1, 2, tip1.length() - 2, R.color.color_txt_orange));
        }
        addMarkOnMap(new LatLng(driverLocation.getDlat(), driverLocation.getDlon()), R.mipmap.special_car, "" + driverLocation.getDriverId());
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.ib_location, R.id.tv_start_location, R.id.tv_end_location, R.id.btn_call, R.id.iv_luxury_car, R.id.iv_comfortable_car, R.id.iv_business_car})
    void onClick(View v) {
        // Every click listener from the binder arrives here, and the view id picks the action.
        switch (v.getId()) {
            case R.id.ib_location://回到用户位置按钮
                startLocation();
                break;
            case R.id.tv_start_location://起点
                // Request codes 100 and 101 tell onActivityResult whether the search result is the
                // start or the end.
                startActivityForResult(new Intent(this, SearchActivity.class), 100);
                break;
            case R.id.tv_end_location://终点
                startActivityForResult(new Intent(this, SearchActivity.class), 101);
                break;
            case R.id.btn_call://发单
                //判断是否登录，然后发单
                if (userId == -1) {
                    //未登录
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
                } else {
                    sendOrder();
                }
                break;
            case R.id.iv_comfortable_car:
                // Choosing a type updates the three images, reloads nearby drivers of that type
                // and reprices. Both calls skip silently while the needed points are still
                // missing.
                carcataId = 0;
                iv_comfortable_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_selected_1));
                iv_business_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_normal_2));
                iv_luxury_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_normal_3));
                getDriverPosition(startLatLng);
                compute(startLatLng, endLatLng);
                break;
            case R.id.iv_business_car:
                carcataId = 1;
                iv_comfortable_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_normal_1));
                iv_business_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_selected_2));
                iv_luxury_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_normal_3));
                getDriverPosition(startLatLng);
                compute(startLatLng, endLatLng);
                break;
            case R.id.iv_luxury_car:
                carcataId = 2;
                iv_comfortable_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_normal_1));
                iv_business_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_normal_2));
                iv_luxury_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_selected_3));
                getDriverPosition(startLatLng);
                compute(startLatLng, endLatLng);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.systemErr(requestCode + "," + resultCode);
        // Returning from order detail (request 105) finishes this screen whatever the result code,
        // and it is checked before the result code.
        if (requestCode == 105) {
            //评价结束
            evaluationSuccess();
        }
        //页面传参
        if (resultCode == 102 && data != null) {
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            if (requestCode == 100) {
                //起点
                startLatLng = new LatLonPoint(latitude, longitude);
                startLocation = data.getStringExtra("location");
                isStartSelectAddress = true;
                //根据起点移动地图
                animateMap(latitude, longitude);
            } else if (requestCode == 101) {
                //终点
                endLatLng = new LatLonPoint(latitude, longitude);
                endLocation = data.getStringExtra("location");
                isEndSelectAddress = true;
            }
            // The first time an end is shown and no type is chosen, type 0 is selected and its
            // drivers are loaded; for example, a first end pick with carcataId -1 selects the
            // comfortable car.
            if (!"".equals(endLocation) && isEndSelectAddress) {
                tv_end_location.setText(endLocation);
                isEndSelectAddress = false;
                if (carcataId == -1) {
                    carcataId = 0;
                    iv_comfortable_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_selected_1));
                    getDriverPosition(startLatLng);
                }
            }
            // Runs after every search result; compute itself waits until area code, both points
            // and a car type are present.
            compute(startLatLng, endLatLng);
        } else if (resultCode == 104) {
            //登录成功，继续发单
            userId = SharedPreferencesUtils.getInt("userId");
            compute(startLatLng, endLatLng);
        }
    }

    /**
     * 评价成功
     */
    private void evaluationSuccess() {
        //结束主页面
        finish();
    }


    /**
     * The Timer thread only posts messages, and this handler, created with the activity, does the
     * view updates on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMING://定时查询司机接单结果
                    count++;
                    // Every 120th tick asks whether to keep waiting: at count 120, 240 and so on,
                    // about every two minutes.
                    if (count % 120 == 0) {
                        noDriverReply();
                    }
                    // secToTime(count) is wrapped in a coloured font tag that Html.fromHtml
                    // renders in the message line.
                    String time = "正为您寻找司机,等待 <font color='#FEAD16'>" + TimeUtils.secToTime(count) + "</font>";
                    tv_msg_1.setText(Html.fromHtml(time));
                    break;
            }
        }
    };

    private Subscriber<String> subscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(String s) {
            // Each push string from RxBus is handed to onMessageComing.
            onMessageComing(s);
        }
    };

    /**
     * 开始计时器
     */
    private void startTimer() {
        // The task only posts TIMING; the UI work happens in handler.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(TIMING);
            }
        };
        // A daemon Timer with no delay and a 1000 ms period, so the first tick is immediate.
        // refreshUI starts it only when timer is null, so one waiting timer runs at a time.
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

    private void startLocation() {
        //开始定位
        GaodeLocationUtil.getInstance().startLocation(new GaodeLocationUtil.AMapLocationSuccessListener() {
            @Override
            public void locationResult(AMapLocation amapLocation) {
                //定位成功
                mListener.onLocationChanged(amapLocation);// 显示系统MARKER
                if (isFirstLocation) {
                    //判断当前位置再查单
                    boolean isFromMain = getIntent().getBooleanExtra("isFromMain", false);
                    if (isFromMain) {
                        startLatLng = getIntent().getParcelableExtra("startLatLng");
                        endLatLng = getIntent().getParcelableExtra("endLatLng");
                        startLocation = getIntent().getStringExtra("startLocation");
                        endLocation = getIntent().getStringExtra("endLocation");
                        areaCode = getIntent().getStringExtra("areaCode");
                        isStartSelectAddress = true;
                        //根据起点移动地图
                        tv_start_location.setText(startLocation);
                        tv_end_location.setText(endLocation);
                        animateMap(startLatLng.getLatitude(), startLatLng.getLongitude());
                        if (carcataId == -1) {
                            carcataId = 0;
                            iv_comfortable_car.setImageDrawable(getResources().getDrawable(R.mipmap.special_car_type_selected_1));
                            getDriverPosition(startLatLng);
                        }
                        compute(startLatLng, endLatLng);
                    }
                    // Only from now on does panning the map reverse-geocode the centre; before the
                    // first fix, camera moves do nothing.
                    map.setOnCameraChangeListener(SpecialCarActivity.this);
                    isFirstLocation = false;
                } else {
                    // Later fixes, such as after the locate button, refresh the area code and
                    // recentre on the user.
                    areaCode = amapLocation.getAdCode();
                    animateMap(amapLocation.getLatitude(), amapLocation.getLongitude());
                }
            }

            @Override
            public void onError(int errorCode) {
                //定位失败
            }
        });
    }

    private void animateMap(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom 15, no tilt or bearing.
        final CameraPosition cameraPosition =
                new CameraPosition(latLng, 15, 0, 0);
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        // The camera is moved at once and animated to the same position when the map finishes
        // loading, so the target holds even if the map is not loaded yet.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                map.animateCamera(cameraUpdate);
            }
        });
        map.moveCamera(cameraUpdate);
    }

    private void setUpMap() {
        // A cached position is used only when both values are positive, zoomed to 16, before any
        // fix arrives.
        if (TApplication.lat > 0 && TApplication.lng > 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TApplication.lat, TApplication.lng), 16));
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_point));
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeWidth(1);//设置定位蓝点精度圆圈的边框宽度的方法。
        map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // Registering this as the location source and enabling the layer makes AMap call activate.
        map.setLocationSource(this);//设置定位监听
        map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final int role) {
        // Does nothing without an order number. Callers pass role 0 when cancelling with no fee
        // and 2 when a fee applies.
        if (orderNum != null) {
            HttpManager.cancelOrder(orderNum, role).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showDialog();
                }
            }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
                @Override
                public void onSuccess(String msg, JsonObject jsonObject) {
                    // Outside the waiting state a successful cancel returns an orderId, which is
                    // stored on the driver and sent with the fee to the payment page.
                    if (state != 0) {
                        int orderId = jsonObject.get("orderId").getAsInt();
                        driver.setOrderId(orderId);
                        //取消服务，跳转到取消费支付页面
                        ActivityUtil.create(mContext).go(CancelPayActivity.class).put("driver", driver).put("orderMoney", payMoney).start();
                    }
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                    }
                    Utils.showToast(mContext, msg);
                    // The screen returns to idle whatever the state was.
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
     * 根据经纬度获取地址描述
     *
     * @param latLonPoint
     */
    private void getAddress(LatLonPoint latLonPoint) {
        // Searches within 100 metres in AMap's coordinate system; the placeholder text stays until
        // onRegeocodeSearched replaces it.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);//第一个参数表示坐标点，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
        tv_start_location.setText("正在获取地址...");
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Acts only on success with a formatted address; other results leave the placeholder text
        // showing.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                //获取逆地理编码地址
                double latitude = 0;
                double longitude = 0;
                // The name and point come from the first area of interest, else the first POI,
                // else the formatted address with the street-number point.
                if (regeocodeAddress.getAois().size() > 0) {//获取POI信息 list
                    address = regeocodeAddress.getAois().get(0).getAoiName();//获取兴趣区域的名字
                    latitude = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLatitude();//获取兴趣区域的纬度
                    longitude = regeocodeAddress.getAois().get(0).getAoiCenterPoint().getLongitude();//获取兴趣区域的经度
                } else if (regeocodeAddress.getPois().size() > 0) {//获取街道丰富信息 list
                    address = "" + regeocodeAddress.getPois().get(0);
                    latitude = regeocodeAddress.getPois().get(0).getLatLonPoint().getLatitude();//获取POI的纬度
                    longitude = regeocodeAddress.getPois().get(0).getLatLonPoint().getLongitude();//获取POI的经度
                } else {
                    address = regeocodeAddress.getFormatAddress();//获取地址信息
                    latitude = regeocodeAddress.getStreetNumber().getLatLonPoint().getLatitude();//获取精准的纬度
                    longitude = regeocodeAddress.getStreetNumber().getLatLonPoint().getLongitude();//获取精准的经度
                }
                tv_start_location.setText(address);
                // The area code from the geocode is what compute and getDriverPosition send to the
                // server.
                areaCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                // A start chosen by search or intent wins once: its text is restored and the flag
                // cleared. Otherwise the map centre becomes the start and the price is recomputed.
                if (isStartSelectAddress) {
                    tv_start_location.setText(startLocation);
                    isStartSelectAddress = false;
                } else {
                    startLocation = address;
                    startLatLng = new LatLonPoint(latitude, longitude);
                    compute(startLatLng, endLatLng);
                }
                //获取司机列表
                getDriverPosition(startLatLng);
            }
        }
    }


    /**
     * 司机位置列表
     */
    private void getDriverPosition(LatLonPoint point) {
        // Skipped for a null point. On failure the server message replaces the hint and driver
        // markers are cleared.
        if (point != null) {
            HttpManager.getLocation(userId, point.getLongitude(), point.getLatitude(), 2, carcataId, areaCode).subscribe(new ResultDataSubscriber<List<DriverPositionList>>(this) {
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
    }

    /**
     * 获取计价
     *
     * @param startLatLng
     * @param endLatLng
     */
    private void compute(LatLonPoint startLatLng, LatLonPoint endLatLng) {
        // All four inputs are needed: area code, both points and a car type. Coordinates go out as
        // "longitude,latitude", for example lat 41.8 and lon 123.4 become "123.4,41.8".
        if (!TextUtils.isEmpty(areaCode) && startLatLng != null && endLatLng != null && carcataId != -1) {
            final String startloc = startLatLng.getLongitude() + "," + startLatLng.getLatitude();
            final String endloc = endLatLng.getLongitude() + "," + endLatLng.getLatitude();
            HttpManager.compute(startloc, endloc, carcataId, 2, areaCode, userId).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showDialog();
                }
            }).subscribe(new ResultDataSubscriber<Indent>(this) {
                @Override
                public void onSuccess(String msg, Indent indent) {
                    // Stored for sendOrder, which will not send without it.
                    indentData = indent;
                    double money = indentData.getOrderMoney();
                    String cost = String.format(Locale.CHINA, "打车费约%.2f元", money);
                    // For "打车费约23.50元" the range from index 4 to length-1 covers "23.50", drawn at
                    // 18 dp.
                    tv_price.setText(StringUtils.getSpannableString(mContext, cost, 4, cost.length() - 1, R.color.color_txt_orange, DensityUtil.dip2px(mContext, 18)));

                    double couponsMoney = indent.getCouponsMoney();
                    String coupons = String.format(Locale.CHINA, "券已抵扣%.2f元", couponsMoney);
                    // The coupon amount is shown only to a logged-in user.
                    if (userId == -1) {
                        tv_coupons.setText("登录后优惠券可见");
                    } else {
                        tv_coupons.setText(coupons);
                    }
                    // A priced route reveals the ordering panel and call button and hides the
                    // locate button.
                    tv_coupons.setVisibility(View.VISIBLE);
                    ll_location_price.setVisibility(View.VISIBLE);
                    ll_location.setVisibility(View.VISIBLE);
                    ll_car_type.setVisibility(View.VISIBLE);
                    tv_price.setVisibility(View.VISIBLE);
                    btn_call.setVisibility(View.VISIBLE);
                    ib_location.setVisibility(View.GONE);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);

                }

                @Override
                protected void onError(int code, String msg) {
                    super.onError(code, msg);
                }
            });
        }
    }

    /**
     * 发送召单需求
     */
    private void sendOrder() {
        // A non-null indentData implies compute succeeded, which needed both points, so the
        // coordinates read here are set.
        if (userId != -1 && indentData != null && carcataId != -1) {
            HttpManager.sendOrder(userId, carcataId, indentData, startLatLng.getLongitude(), startLatLng.getLatitude(), endLatLng.getLongitude(), endLatLng.getLatitude(), startLocation, endLocation, 2, areaCode).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showDialog();
                }
            }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
                @Override
                public void onSuccess(String msg, JsonObject jsonObject) {
                    Utils.showToast(mContext, msg);
                    // The order number is kept for resending and cancelling. state 0 starts the
                    // waiting display, and the poll is restarted.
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

    private void refreshUI() {
        if (messageDialog != null && !messageDialog.isHidden()) {
        }
        if (state == 0) {
            //发单成功，开始等待应答
            setTitle("等待应答");
            hideLeftButton(true);
            // A driver object while waiting means an existing order was resumed, so the wait clock
            // starts from the server times: a difference of 45000 seeds count at 45.
            if (driver != null) {
                map.setOnCameraChangeListener(null);
                long createOrderTime = driver.getCreateOrderTime();
                long currentTime = driver.getCurrentTime();
                count = (int) ((currentTime - createOrderTime) / 1000);
                isFirstLocation = false;
            }
            // Polls call refreshUI every 5 seconds while waiting, so the timer is started only
            // when none exists.
            if (timer == null) {
                startTimer();
            }
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.VISIBLE);
            ll_location_price.setVisibility(View.GONE);
            btn_call.setVisibility(View.GONE);
            ib_location.setVisibility(View.VISIBLE);
            // When resuming with a driver, the start and end markers were already added in
            // initView.
            if (startLatLng != null && endLatLng != null && driver == null) {
                addMarkOnMap(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), R.mipmap.location_start, null);//添加起点标记
                addMarkOnMap(new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()), R.mipmap.location_end, null);//添加终点标记
            }
        } else if (state == 1) {
            //司机已接单 等待司机接驾
            setTitle("等待接驾");
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            rightView.setVisibility(View.VISIBLE);
            ll_location_price.setVisibility(View.GONE);
            driver_info.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            driver_info.changeDriverInfo(driver);
            driver_info.changeNotice("司机正在赶往预约地点");

            // getDur() is divided by 1000 for kilometres, for example 850 shows as "距您0.85公里".
            String tip1 = String.format(Locale.CHINA, "距您%.2f公里", driver.getDur() / 1000f);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, tip1, 2, tip1.length() - 2, R.color.color_txt_orange));
            // Once the map has loaded, drops markers of drivers other than the assigned one.
            showInServiceDriver();
            isFirstLocation = false;
        } else if (state == 2) {
            //司机已到达预约地点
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
            //乘客已上车 请系好安全带
            setTitle("正在为您服务");
            stopTimer();
            map.setOnCameraChangeListener(null);
            hideLeftButton(true);
            // In service the cancel button is hidden.
            rightView.setVisibility(View.GONE);
            driver_info.changeDriverInfo(driver);
            ll_location_price.setVisibility(View.GONE);
            driver_info.setVisibility(View.VISIBLE);
            tv_msg_2.setVisibility(View.VISIBLE);
            ib_location.setVisibility(View.VISIBLE);
            driver_info.changeNotice("司机正在送您到达目的地");
            String msg1 = String.format(Locale.CHINA, "距离终点%.2f公里", driver.getDur() / 1000f);
            // getTime() is divided by 60 with integer division, so 615 shows 10 minutes.
            String msg2 = String.format(Locale.CHINA, "预计行驶%d分钟", driver.getTime() / 60);
            tv_msg_1.setText(StringUtils.getSpannableString(mContext, msg1, 4, msg1.length() - 2, R.color.color_txt_orange));
            tv_msg_2.setText(StringUtils.getSpannableString(mContext, msg2, 4, msg2.length() - 2, R.color.color_txt_orange));
            isFirstLocation = false;
        }
    }

    private void showDriversPostion(List<DriverPositionList> positionList) {
        // Earlier driver markers are removed first, so the map shows only the latest list; each
        // new marker is titled with its driver id.
        removeMapDrivers();
        tv_msg_1.setText("从这里上车");
        for (int i = 0; i < positionList.size(); i++) {
            DriverPositionList driverPositionList = positionList.get(i);
            LatLng latLng = new LatLng(driverPositionList.getDlat(), driverPositionList.getDlon());
            addMarkOnMap(latLng, R.mipmap.special_car, "" + driverPositionList.getDriverId());
        }
    }

    /**
     * 移除地图上现有司机图标
     */
    private void removeMapDrivers() {
        // Only titled markers, that is driver markers, are removed; the untitled start and end
        // markers stay.
        List<Marker> mapScreenMarkers = map.getMapScreenMarkers();
        for (Marker m : mapScreenMarkers) {
            String title = m.getTitle();
            if (title != null && !"".equals(title)) {
                m.remove();
                m.destroy();
            }
        }
    }

    /**
     * 剔除司机
     */
    private void showInServiceDriver() {
        // Runs when the map loads. It keeps titled markers whose title equals the assigned
        // driver's id and removes every other titled marker.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                List<Marker> markers = map.getMapScreenMarkers();
                for (Marker m : markers) {
                    String driverId = m.getTitle();
                    if (!"".equals(driverId) && driverId != null) {
                        Log.e("getDriverId", "" + driver.getDriverId());
                        Log.e("driverId", driverId);
                        if (!driverId.equals("" + driver.getDriverId())) {
                            m.remove();
                            m.destroy();
                        }
                    }
                }
            }
        });
    }

    private void reductionUI() {
        /**
         * 恢复界面
         * 清除标记
         * 取消计时器
         * 重置各标签
         */
        map.clear();
        stopTimer();
        stopPullDataTimer();
        startLocation();
        state = -1;
        isFirstLocation = true;
        map.setOnCameraChangeListener(this);
        hideLeftButton(false);
        tv_msg_1.setText("从这里上车");
        setTitle("专车");
        rightView.setVisibility(View.GONE);
        tv_msg_2.setVisibility(View.GONE);
        driver_info.setVisibility(View.GONE);
        ll_location_price.setVisibility(View.VISIBLE);
        ll_location.setVisibility(View.VISIBLE);
        ll_car_type.setVisibility(View.GONE);
        btn_call.setVisibility(View.GONE);
        tv_price.setVisibility(View.GONE);
        tv_coupons.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        ib_location.setVisibility(View.VISIBLE);
        // With endLatLng and orderNum cleared, compute and cancelOrder do nothing until a new end
        // and a new order exist.
        endLatLng = null;
        orderNum = null;
        count = 0;
        tv_end_location.setText("你要去哪儿");
    }

    /**
     * 增加标记
     *
     * @param latLng
     * @param draw
     */
    private void addMarkOnMap(LatLng latLng, int draw, String title) {
        MarkerOptions markerOptions = new MarkerOptions();//定义marker，标记起点终点
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(draw));
        // Only driver markers get a title (their id); removeMapDrivers and showInServiceDriver
        // tell markers apart by it.
        if (title != null) {
            markerOptions.title(title);
        }
        map.addMarker(markerOptions);//添加标记
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Stores the callback that each location fix in startLocation uses to draw the location
        // dot.
        mListener = listener;
        //显示系统蓝点
        startLocation();
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Hides the pickup bubble while the map moves.
        ll_msg.setVisibility(View.GONE);

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // When panning stops, the bubble and pin pulse and the new centre is reverse-geocoded as a
        // possible start.
        ll_msg.setVisibility(View.VISIBLE);
        LatLng target = cameraPosition.target;
        LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        AnimationUtil.beatingPoint(iv_pin);
        AnimationUtil.beatingPoint(ll_msg);
        getAddress(latLonPoint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Unregister and unsubscribe so pushes stop reaching a destroyed screen; the waiting and
        // poll timers are stopped too.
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
        // isOnTop lets push and poll handlers open the order detail page only while this screen is
        // in the foreground.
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
     * Created in onCreate; used for spoken driver notices.
     */
    private TTSController mTtsManager;

    private Timer pullDataTimer;

    private void startPullDataTimer() {
        // Any running poll timer is stopped first, so one poll timer runs at a time.
        stopPullDataTimer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Polls only once an order exists (state 0 or above); the timer keeps firing while
                // idle but does nothing.
                if (state >= 0)//进入服务流程之后开始轮询
                    pullPageData();
            }
        };
        // Daemon Timer: first poll at once, then every TIME ms.
        pullDataTimer = new Timer(true);
        pullDataTimer.schedule(task, 0, TIME);
    }

    private void stopPullDataTimer() {
        if (pullDataTimer != null) {
            pullDataTimer.cancel();
            pullDataTimer = null;
        }
    }

    /**
     * Starts true and follows onResume and onPause.
     */
    boolean isOnTop = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While an order exists, Back is consumed and the screen stays; the left button is
                // also hidden in those states.
                if (state >= 0) {
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 轮询进度
     */
    private void pullPageData() {
        // Skipped when logged out. Each errState maps to a screen state (0 to 0, 6 to 1, 7 to 2, 8
        // to 3), stores the polled driver and redraws.
        if (userId != -1) {
            HttpManager.pullPageData(userId, 0).subscribe(new ResultDataSubscriber<JsonObject>(this) {
                @Override
                public void onSuccess(String msg, JsonObject jsonObject) {
                    if (jsonObject.has("errState")) {
                        int errState = jsonObject.get("errState").getAsInt();
                        if (errState == 0) {
                            //等待应答
                            driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 0;
                            refreshUI();
                        } else if (errState == 6) {
                            //等待接驾
                            driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 1;
                            refreshUI();
                        } else if (errState == 7) {
                            //等待乘客
                            driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 2;
                            refreshUI();
                        } else if (errState == 8) {
                            //正在服务
                            driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 3;
                            refreshUI();
                        } else if (errState == 5) {
                            //跳转界面 评价费用
                            OrderDetail orderDetail = gson.fromJson(jsonObject.toString(), new TypeToken<OrderDetail>() {
                            }.getType());
                            // Trip finished: the detail page opens only in the foreground, and
                            // polling stops so it is not opened twice. In the background the next
                            // poll tries again.
                            if (isOnTop) {
                                stopPullDataTimer();
                                ActivityUtil.create(mContext).go(OrderDetailActivity.class).put("orderDetail", orderDetail).startForResult(105);
                            }
                        }
                    }
                }
            });
        }
    }
}
