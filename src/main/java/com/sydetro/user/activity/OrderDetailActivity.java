/*
 * Shows one order and lets the user pay for it or rate its driver, depending on the order's state.
 * The order either arrives as a serialized intent extra or is fetched by id and type. In both
 * cases initUI copies its ids, phone and state into fields and switches the screen between a
 * payment form (state 1), a rating form (2), a read-only rating (3) and a cancelled view (4).
 * Picking a payment method sets current_pay, which info uses to request payment parameters and
 * pass them to TPayUtil. A confirmed payment is posted on RxBus as "pay_success_action", and sub
 * then switches the screen to the rating form. addComments sends the rating through one of two
 * HttpManager APIs, chosen by type.
 */
package com.sydetro.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.entity.OrderDetail;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.RxBus;
import com.sydetro.user.utils.pay.PayResult;
import com.sydetro.user.utils.pay.TPayUtil;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * The activity is its own check-box listener and Handler.Callback, so changes to both payment
 * boxes and the messages sent through mHandler all arrive here.
 */
public class OrderDetailActivity extends TitleActivity implements CompoundButton.OnCheckedChangeListener, Handler.Callback {

    /**
     * Each bound field is assigned by OrderDetailActivity$$ViewBinder.bind and set to null again
     * by its unbinder.
     */
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_car_style)
    TextView tv_car_style;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_order_num)
    TextView tv_order_num;
    @BindView(R.id.ib_phone)
    ImageButton ib_phone;
    @BindView(R.id.tv_order_state)
    TextView tv_order_state;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.ll_cost_detail)
    LinearLayout ll_cost_detail;
    @BindView(R.id.tip_evaluation)
    TextView tip_evaluation;
    @BindView(R.id.ll_evaluation)
    LinearLayout ll_evaluation;
    @BindView(R.id.rb_evaluation)
    RatingBar rb_evaluation;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;
    @BindView(R.id.submit_evaluation)
    Button submit_evaluation;
    @BindView(R.id.submit_pay)
    Button submit_pay;
    @BindView(R.id.rl_evaluation)
    RelativeLayout rl_evaluation;
    @BindView(R.id.rl_alipay)
    RelativeLayout rl_alipay;
    @BindView(R.id.rl_weixin)
    RelativeLayout rl_weixin;
    @BindView(R.id.checkbox_alipay)
    CheckBox checkbox_alipay;
    @BindView(R.id.checkbox_weixin)
    CheckBox checkbox_weixin;

    @Override
    protected int setContentId() {
        return R.layout.activity_order_detail;
    }

    /**
     * These values are sent to HttpManager.info as the payment channel and compared again in its
     * success handler. A current_pay of -1 means nothing is chosen, and submit_pay then only shows
     * a prompt.
     */
    private final int PAY_ALIPAY = 1;
    private final int PAY_WEIXIN = 2;
    private int current_pay = -1;
    private OrderDetail orderDetail;
    /**
     * Stays -1 until an order is known, and addComments sends nothing while it is negative.
     */
    private int orderId = -1;
    /**
     * Starts at -1 and is replaced by the order's car type in initUI. addComments rates a -1 order
     * (a carpool trip) through the carpool rating call.
     */
    private int type = -1;
    private String phone;
    /**
     * Latest value from rb_evaluation, or 0 if the user never moves it. It is sent as a float to
     * one rating call and truncated to an int for the other, so 4.5 becomes 4.
     */
    private float score;
    /**
     * Copied from the order in initUI and set to 2 by sub after a payment event. onKeyDown
     * consumes the back key while it is 1 or lower, and that includes its initial 0 before any
     * order is loaded.
     */
    private int state;
    private int userId;
    private Handler mHandler;
    private int driverId;
    /**
     * When true, a successful rating closes the screen. It is read from the intent and defaults to
     * true.
     */
    private boolean isEvaClose = true;
    /**
     * Kept so onDestroy can unregister the same stream instance that was registered for
     * "pay_success_action".
     */
    private Observable<String> obs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单详情");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addRightButton("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complaint screen needs the driver and order ids from orderDetail, so the
                // button does nothing until an order is loaded.
                if (orderDetail != null) {
                    int driverId = orderDetail.getDriverId();
                    int orderId = orderDetail.getOrderId();
                    ActivityUtil.create(mContext).go(ComplaintsActivity.class)
                            .put("coverId", driverId)
                            .put("orderId", orderId)
                            .start();
                }
            }
        });

        //获取intent中的数据
        orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");

        isEvaClose = getIntent().getBooleanExtra("isEvaClose", true);

        // Because the listeners are attached here, the boxes that selectCheck checks and unchecks
        // also pass through onCheckedChanged and update current_pay.
        checkbox_alipay.setOnCheckedChangeListener(this);
        checkbox_weixin.setOnCheckedChangeListener(this);

        userId = SharedPreferencesUtils.getInt("userId");

        // This fires for a programmatic setRating too, since fromUser is not checked. For state 3,
        // initUI sets the stored rating and then hides submit_evaluation again.
        rb_evaluation.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score = rating;
                et_content.setVisibility(View.VISIBLE);
                submit_evaluation.setVisibility(View.VISIBLE);
            }
        });

        // The Handler is created on the main thread and delivers its messages to handleMessage. It
        // is passed to TPayUtil.aliPay along with the payment parameters.
        mHandler = new Handler(this);

        obs = RxBus.get().register("pay_success_action", String.class);
        // Observing on the main thread lets sub update views directly.
        obs.observeOn(AndroidSchedulers.mainThread()).subscribe(sub);
        compositeSubscription.add(sub);

        // A passed-in order is shown at once. Otherwise both orderId and type must be present in
        // the intent; if either is missing, nothing is fetched and the order fields stay empty.
        if (orderDetail != null) {
            initUI();
        } else {
            orderId = getIntent().getIntExtra("orderId", -1);
            type = getIntent().getIntExtra("type", -1);
            if (orderId != -1 && type != -1) {
                getUserOrderInfo(orderId, type);
            }
        }

    }

    private void getUserOrderInfo(int orderId, int type) {

        // showDialog runs when the request is subscribed. On success the fetched order replaces
        // the field and initUI fills the screen; on failure orderDetail stays null.
        HttpManager.getUserOrderInfo(orderId, type)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<OrderDetail>(this) {
                    @Override
                    public void onSuccess(String msg, OrderDetail orderDetail) {
                        OrderDetailActivity.this.orderDetail = orderDetail;
                        initUI();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });

    }

    @OnClick({R.id.headImage, R.id.ll_cost_detail, R.id.rl_alipay, R.id.rl_weixin, R.id.submit_pay, R.id.ib_phone, R.id.submit_evaluation})
    void onClick(View view) {
        switch (view.getId()) {
            // Both need the loaded order: a tap before the fetch completes, or after it failed,
            // does nothing.
            case R.id.headImage:
                if (orderDetail == null) {
                    break;
                }
                ActivityUtil
                        .create(mContext)
                        .go(DriverInfoActivity.class)
                        .put("driverId", orderDetail.getDriverId())
                        .put("role", type)
                        .start();
                break;
            case R.id.ll_cost_detail:
                if (orderDetail == null) {
                    break;
                }
                ActivityUtil
                        .create(this)
                        .go(CostDetailActivity.class)
                        .put("orderDetail", orderDetail)
                        .start();
                break;
            // selectCheck has already set current_pay through onCheckedChanged, and this line
            // assigns the same value again.
            case R.id.rl_alipay:
                selectCheck(0);
                current_pay = PAY_ALIPAY;
                break;
            case R.id.rl_weixin:
                selectCheck(1);
                current_pay = PAY_WEIXIN;
                break;
            // Each chosen method is checked for availability before info asks the server for
            // payment parameters.
            case R.id.submit_pay:
                if (current_pay == -1) {
                    Utils.showToast(mContext, "请选择支付方式");
                } else if (current_pay == PAY_ALIPAY) {
                    if (TPayUtil.checkAliPayState(this)) {
                        info();
                    } else {
                        Utils.showToast(mContext, "请先安装支付宝！或选择其他支付方式！");
                    }
                } else if (current_pay == PAY_WEIXIN) {
                    TPayUtil.initWeChatPay(mContext, "YOUR_WECHAT_APP_ID");
                    if (TPayUtil.checkSupportWeChat(this)) {
                        info();
                    } else {
                        Utils.showToast(mContext, "请先安装微信！或选择其他支付方式！");
                    }
                } else if (current_pay == 3) {
                    info();
                }
                break;
            case R.id.ib_phone:
                // phone is set only in initUI, so the tap does nothing before an order is loaded
                // or when the order has no phone.
                if (!TextUtils.isEmpty(phone)) {
                    Utils.callPhone(mContext, phone);
                }
                break;
            case R.id.submit_evaluation:

                addComments();

                break;
            default:
                break;
        }
    }


    private void unCheckAll() {
        checkbox_alipay.setChecked(false);
        checkbox_weixin.setChecked(false);
    }

    /**
     * Clearing both boxes and then checking one leaves exactly one checked. Any position other
     * than 0 or 1 only clears them, and onCheckedChanged then resets current_pay to -1 if a box
     * had been checked.
     */
    private void selectCheck(int position) {
        unCheckAll();
        switch (position) {
            case 0:
                checkbox_alipay.setChecked(true);
                break;
            case 1:
                checkbox_weixin.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_alipay:
                // Checking a box unchecks the other, so one method at most is chosen; unchecking
                // the chosen box resets the method to -1.
                if (isChecked) checkbox_weixin.setChecked(false);
                current_pay = isChecked ? PAY_ALIPAY : -1;
                break;
            case R.id.checkbox_weixin:
                if (isChecked) checkbox_alipay.setChecked(false);
                current_pay = isChecked ? PAY_WEIXIN : -1;
                break;
            default:
                break;
        }
    }

    private void initUI() {
        // These fields must be set before addComments runs, because it checks orderId and picks
        // the rating call by type.
        orderId = orderDetail.getOrderId();
        type = orderDetail.getCarType();
        driverId = orderDetail.getDriverId();
        headImage.setImageURI(Uri.decode(orderDetail.getHeadUrl()));
        tv_car_style.setText(orderDetail.getModel());
        tv_name.setText(orderDetail.getName());
        String score = orderDetail.getScore() + "";
        tv_score.setText(score);
        ratingbar.setRating(orderDetail.getScore());
        phone = orderDetail.getDphone();
        // With Locale.CHINA, a total count of 12 is shown as "12单", and a money value of 23.5 is
        // shown in tv_amount as "23.50".
        tv_order_num.setText(String.format(Locale.CHINA, "%d单", orderDetail.getTotalCount()));
        tv_amount.setText(String.format(Locale.CHINA, "%.2f", orderDetail.getOrderMoney()));
        //订单状态
        state = orderDetail.getState();
        // Each state decides which of the payment and rating sections is visible. Any other state
        // value changes neither, so the layout's own visibility is kept.
        if (state == 1) {
            tv_order_state.setText(Html.fromHtml("订单状态：<font color='#FEAD16'>" + "待支付" + "</font>"));
            tip_evaluation.setText("选择支付方式");
            ll_evaluation.setVisibility(View.GONE);
            ll_pay.setVisibility(View.VISIBLE);
            submit_evaluation.setVisibility(View.GONE);
            submit_pay.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            tv_order_state.setText("未评价");
            // This call replaces the text set on the line above, so only the coloured status line
            // is shown.
            tv_order_state.setText(Html.fromHtml("订单状态：<font color='#FEAD16'>" + "已支付" + "</font>"));
            tip_evaluation.setText("匿名评价司机");
            ll_evaluation.setVisibility(View.VISIBLE);
            ll_pay.setVisibility(View.GONE);
            submit_pay.setVisibility(View.GONE);
        } else if (state == 3) {
            tv_order_state.setText("已评价");
            tv_order_state.setText(Html.fromHtml("订单状态：<font color='#FEAD16'>" + "已支付" + "</font>"));
            tip_evaluation.setText("已评价");
            // A rated order shows its stored rating and text with both inputs disabled, so no
            // second rating can be submitted from this screen.
            rb_evaluation.setRating(orderDetail.getOrderScore());
            et_content.setText(orderDetail.getContent());
            rb_evaluation.setEnabled(false);
            et_content.setEnabled(false);
            et_content.setFocusable(false);
            ll_pay.setVisibility(View.GONE);
            ll_evaluation.setVisibility(View.VISIBLE);
            et_content.setVisibility(View.VISIBLE);
            submit_pay.setVisibility(View.GONE);
            submit_evaluation.setVisibility(View.GONE);
        } else if (state == 4) {
            tv_order_state.setText("已取消");
            tv_order_state.setText(Html.fromHtml("订单状态：<font color='#FEAD16'>" + "已取消" + "</font>"));
            ll_cost_detail.setVisibility(View.GONE);
            rl_evaluation.setVisibility(View.GONE);
        }

        // Car type 1 and cancelled orders never show the cost breakdown.
        ll_cost_detail.setVisibility(orderDetail.getCarType() != 1 && state != 4 ? View.VISIBLE : View.GONE);

        // States 1 and lower hide the back button, and onKeyDown blocks the back key under the
        // same condition. The screen cannot be left that way until sub shows the button again
        // after payment.
        if (state <= 1) {
            hideLeftButton(true);
        }

    }

    /**
     * 添加评价
     */
    private void addComments() {
        // Guards against submitting before the order is known. score stays 0 if the user never
        // touched the rating bar. A carpool trip (car type -1) is rated through the carpool call.
        if (orderId >= 0) {
            // type comes from the order's car type or from the intent. The map converts the other
            // API's reply into this ResultData type, so a single subscriber handles both paths.
            Observable<ResultData<JsonObject>> request = type >= 0
                    ? HttpManager.addComments(orderId, type, score, et_content.getText().toString(), userId, driverId)
                    : com.sydetro.user.pinche_from_mingdi.network.HttpManager.INSTANCE.evaluateDriver(userId, driverId, orderId,
                    (int) score, et_content.getText().toString().trim()).map(new Func1<com.sydetro.user.pinche_from_mingdi.network.ResultData<JsonObject>, ResultData<JsonObject>>() {
                        @Override
                        public ResultData<JsonObject> call(com.sydetro.user.pinche_from_mingdi.network.ResultData<JsonObject> reply) {
                            // Only the code and the message are carried over; any data in the
                            // reply is dropped.
                            ResultData<JsonObject> data = new ResultData<>();
                            data.setResult_code(reply.getCode());
                            data.setMessage(reply.getMsg());
                            return data;
                        }
                    });
            request
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            // The first API shows a fixed success text, while the other path shows
                            // the server's message.
                            Utils.showToast(mContext, type >= 0 ? "评价成功" : msg);
                            // Locking the inputs after success keeps the same order from being
                            // rated twice from this screen.
                            submit_evaluation.setVisibility(View.GONE);
                            rb_evaluation.setEnabled(false);
                            et_content.setEnabled(false);
                            et_content.setFocusable(false);
                            if (isEvaClose) {
                                finish();
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                        }
                    });

        }
    }

    /**
     * Needs orderDetail to be loaded. It sends the chosen channel, order number and amount. The
     * success handler branches on current_pay when the reply arrives, not on the value it had when
     * the request was sent.
     */
    private void info() {

        HttpManager.info(current_pay, orderDetail.getOrderNum(), "示例出行支付", "示例出行订单支付", orderDetail.getOrderMoney())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        if (current_pay == PAY_ALIPAY) {
                            // For PAY_ALIPAY the reply carries an "orderInfo" string, which is
                            // logged and then passed to TPayUtil.aliPay along with mHandler.
                            Utils.systemErr(jsonObject.get("orderInfo").toString());
                            String orderInfo = jsonObject.get("orderInfo").getAsString();
                            TPayUtil.aliPay(mContext, orderInfo, mHandler);
                        } else if (current_pay == PAY_WEIXIN) {
                            try {
                                // For PAY_WEIXIN the whole reply is converted to an org.json
                                // object. If that conversion fails, the error is only printed and
                                // no payment starts.
                                TPayUtil.weChatPay(mContext, new JSONObject(jsonObject.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (current_pay == 3) {
                            // The value 3 skips the external payment and posts the success event
                            // right away.
                            Utils.showToast(mContext, msg);
                            RxBus.get().post("pay_success_action", "");
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });

    }

    /**
     * Reacts to "pay_success_action": it switches the screen from the payment form to the rating
     * form and restores the back button and the back key.
     */
    private Subscriber<String> sub = new Subscriber<String>() {

        // Completion and errors are ignored, so if the bus stream fails the screen simply stops
        // reacting to payment events.
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(String s) {
            tip_evaluation.setText("匿名评价司机");
            ll_pay.setVisibility(View.GONE);
            submit_pay.setVisibility(View.GONE);
            ll_evaluation.setVisibility(View.VISIBLE);
            hideLeftButton(false);
            // Setting state to 2 lets onKeyDown pass the back key through again. The payload
            // string is not used.
            state = 2;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only states above 1 (paid, rated or cancelled) let the back key through.
                // Otherwise it is consumed, including before any order is loaded, while state is
                // still 0.
                if (state > 1) {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same Observable that onCreate registered and stops sub, so a later
        // payment event cannot reach the views of a destroyed screen.
        RxBus.get().unregister("pay_success_action", obs);
        if (!sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A message with what 1 is read as a payment result. Its obj must be a map of strings
            // for PayResult, otherwise the cast fails.
            case 1: {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Utils.showToast(mContext, "支付成功");
                    // Success is reported through the bus, so sub switches the screen to the
                    // rating form the same way it does for payment value 3.
                    RxBus.get().post("pay_success_action", "");
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Utils.showToast(mContext, "支付结果确认中");
                    } else {
                        // 其他值就可以断定为支付失败，
                        Utils.showToast(mContext, "支付失败");
                    }
                }
                break;
            }
            default:
                break;
        }
        // Returns true for every message, including unknown ones, so the Handler does no further
        // handling of its own.
        return true;
    }

}
