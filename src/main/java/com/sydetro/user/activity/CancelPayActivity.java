/*
 * Shows a driver's details and the amount due for an order, lets the user choose Alipay or WeChat,
 * and starts the payment. initView reads the driver and amount from the intent, registers for a
 * "pay_success_action" event on RxBus and fills the views. onClick and onCheckedChanged both
 * update current_pay, which submit_pay then passes to info. info requests signed payment data from
 * the server and hands it to the chosen SDK helper. Alipay reports back through mHandler into
 * handleMessage, and a successful payment posts the bus event, whose subscriber closes the screen.
 */
package com.sydetro.user.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.sydetro.user.entity.Driver;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.RxBus;
import com.sydetro.user.utils.pay.PayResult;
import com.sydetro.user.utils.pay.TPayUtil;

import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class CancelPayActivity extends TitleActivity implements CompoundButton.OnCheckedChangeListener, Handler.Callback {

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
    @BindView(R.id.rl_evaluation)
    RelativeLayout rl_evaluation;
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;

    @BindView(R.id.submit_pay)
    Button submit_pay;

    @BindView(R.id.rl_alipay)
    RelativeLayout rl_alipay;
    @BindView(R.id.rl_weixin)
    RelativeLayout rl_weixin;
    @BindView(R.id.checkbox_alipay)
    CheckBox checkbox_alipay;
    @BindView(R.id.checkbox_weixin)
    CheckBox checkbox_weixin;


    private int userId;
    private Driver driver;
    private double orderMoney;
    private String phone;

    /**
     * These codes are passed to HttpManager.info as the payment type. current_pay stays at -1
     * while no method is chosen.
     */
    private final int PAY_ALIPAY = 1;
    private final int PAY_WEIXIN = 2;
    private int current_pay = -1;

    /**
     * Created in initView and given to TPayUtil.aliPay, so the Alipay result arrives in
     * handleMessage.
     */
    private Handler mHandler;

    @Override
    protected int setContentId() {
        return R.layout.activity_cancel_pay;
    }


    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        hideLeftButton(true);

        addRightButton("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The complaint screen needs both ids from driver, so nothing happens when the
                // intent carried no driver.
                if (driver == null) {
                    return;
                }
                int coverId = driver.getDriverId();
                int orderId = driver.getOrderId();

                ActivityUtil.create(mContext).go(ComplaintsActivity.class).
                        put("coverId", coverId).
                        put("orderId", orderId).start();
            }
        });

        mHandler = new Handler(this);

        checkbox_alipay.setOnCheckedChangeListener(this);
        checkbox_weixin.setOnCheckedChangeListener(this);

        userId = SharedPreferencesUtils.getInt("userId");

        // initUI dereferences driver without a check, so this activity must be started with a
        // "driver" extra. orderMoney falls back to 0 when its extra is absent.
        driver = (Driver) getIntent().getSerializableExtra("driver");
        orderMoney = getIntent().getDoubleExtra("orderMoney", 0);


        // The subscriber is registered before any payment can start, so a success posted from
        // handleMessage, or from elsewhere under the same tag, finishes this screen.
        obs = RxBus.get().register("pay_success_action", String.class);
        obs.observeOn(AndroidSchedulers.mainThread()).subscribe(sub);
        compositeSubscription.add(sub);

        // Runs last because it reads driver and orderMoney, which are set above.
        initUI();
    }

    private void initUI() {

        // The head URL is percent-decoded before loading; for example "%2F" becomes "/".
        headImage.setImageURI(URLDecoder.decode(driver.getHeadUrl()));
        tv_car_style.setText(driver.getModel());
        tv_name.setText(driver.getName());
        tv_score.setText(driver.getScore() + "");
        ratingbar.setRating(driver.getScore());
        phone = driver.getDphone();
        // The order count is formatted as an integer followed by a suffix, and the amount always
        // shows two decimals, so 12.5 becomes "12.50".
        tv_order_num.setText(String.format(Locale.CHINA, "%d单", driver.getTotalCount()));
        tv_amount.setText(String.format(Locale.CHINA, "%.2f", orderMoney));

        tv_order_state.setText(Html.fromHtml("订单状态：<font color='#FEAD16'>待支付</font>"));
        tip_evaluation.setText("选择支付方式");
    }


    /**
     * All four bindings go through this handler; ib_phone dials the driver.
     */
    @OnClick({R.id.rl_alipay, R.id.rl_weixin, R.id.submit_pay, R.id.ib_phone})
    void onClick(View view) {
        // Choosing a row goes through selectCheck, whose setChecked calls already set current_pay
        // through onCheckedChanged. The assignment here repeats that value.
        switch (view.getId()) {
            case R.id.rl_alipay:
                selectCheck(0);
                current_pay = PAY_ALIPAY;
                break;
            case R.id.rl_weixin:
                selectCheck(1);
                current_pay = PAY_WEIXIN;
                break;
            case R.id.submit_pay:
                // With no method chosen, a toast asks the user to pick one and no request is sent.
                if (current_pay == -1) {
                    Utils.showToast(mContext, "请选择支付方式");
                    return;
                }
                if (current_pay == PAY_ALIPAY) {
                    if (TPayUtil.checkAliPayState(this))
                        info();
                    else
                        Utils.showToast(mContext, "请先安装支付宝！或选择其他支付方式！");
                } else if (current_pay == PAY_WEIXIN) {
                    // The WeChat helper is initialised before the support check, and the check
                    // runs on every submit.
                    TPayUtil.initWeChatPay(mContext, "YOUR_WECHAT_APP_ID");
                    if (TPayUtil.checkSupportWeChat(this))
                        info();
                    else
                        Utils.showToast(mContext, "请先安装微信！或选择其他支付方式！");
                }
                break;
            case R.id.ib_phone:
                // An empty or null driver phone number makes the button do nothing.
                if (!TextUtils.isEmpty(phone)) {
                    Utils.callPhone(mContext, phone);
                }
                break;
        }

    }

    /**
     * Sends the order number, two fixed text labels, the amount and current_pay to the server,
     * showing a dialog when the request is subscribed. On success it branches on current_pay as it
     * stands at response time, not at submit time.
     */
    private void info() {
        HttpManager.info(current_pay, driver.getOrderNum(), "古城易行支付", "古城易行订单支付", orderMoney)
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
                            TPayUtil.aliPay(mContext,
                                    jsonObject.get("orderInfo").getAsString(),
                                    mHandler);
                        } else if (current_pay == PAY_WEIXIN) {
                            // The server's Gson object is re-parsed through its string form into
                            // an org.json JSONObject for weChatPay. A parse failure is only
                            // logged, so no payment starts.
                            JSONObject json = null;
                            try {
                                json = new JSONObject(jsonObject.toString());
                                TPayUtil.weChatPay(mContext, json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Errors are left entirely to ResultDataSubscriber's default handling.
                        super.onError(code, msg);
                    }
                });
    }

    private void unCheckAll() {
        checkbox_alipay.setChecked(false);
        checkbox_weixin.setChecked(false);
    }

    /**
     * 选中
     */
    private void selectCheck(int position) {
        // Clearing both boxes first fires onCheckedChanged for any box that was checked, briefly
        // resetting current_pay to -1. Checking the chosen box then sets it, for example to
        // PAY_WEIXIN for position 1. Positions other than 0 or 1 leave both boxes cleared.
        unCheckAll();
        switch (position) {
            case 0:
                checkbox_alipay.setChecked(true);
                break;
            case 1:
                checkbox_weixin.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // CompoundButton fires this only when the state actually changes. Checking one box here
        // triggers a second call for the other box with isChecked false, which sets -1, before the
        // outer call sets the new method.
        switch (buttonView.getId()) {
            case R.id.checkbox_alipay:

                // Checking a box unchecks the other, so one method at most is chosen; unchecking
                // the chosen box clears the selection.
                if (isChecked) checkbox_weixin.setChecked(false);
                current_pay = isChecked ? PAY_ALIPAY : -1;
                break;
            case R.id.checkbox_weixin:
                if (isChecked) checkbox_alipay.setChecked(false);
                current_pay = isChecked ? PAY_WEIXIN : -1;
                break;
        }
    }


    private Observable<String> obs;
    /**
     * Any event on "pay_success_action" closes the screen, and the payload string is ignored.
     */
    private Subscriber<String> sub = new Subscriber<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(String string) {
            finish();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus registration is removed and the subscriber cancelled so a later success event
        // cannot finish a destroyed activity.
        RxBus.get().unregister("pay_success_action", obs);
        if (!sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key is consumed, so it never closes this screen.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1, the Alipay result sent to mHandler, is handled, and the method returns
        // true for every message. Status "9000" posts the success event, "8000" only shows a
        // toast, and any other status shows a failure toast without closing the screen.
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((Map) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Utils.showToast(mContext, "支付成功");
                    RxBus.get().post("pay_success_action", "");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Utils.showToast(mContext, "支付结果确认中");
                } else {
                    Utils.showToast(mContext, "支付失败");
                }
                break;
            }
        }
        return true;
    }
}
