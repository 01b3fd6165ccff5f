/*
 * Lets a user pay for a ride order by Alipay or WeChat. initView reads the order details from the
 * intent, shows the amount and subscribes sub to the "pay_success_action" bus topic. Tapping a
 * payment row either opens login or, when the matching app is usable, asks the server for payment
 * data and hands it to TPayUtil. With no orderNum it creates a new order; otherwise it fetches
 * payment info for the existing one. Alipay results reach handleMessage, which posts to the same
 * topic on success so that sub finishes the screen, and onDestroy drops both the registration and
 * the subscription.
 */
package com.sydetro.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;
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

public class PayActivity extends TitleActivity implements Handler.Callback {

    @BindView(R.id.tt_price)
    TwoTextLinearView tt_price;
    @BindView(R.id.rl_alipay)
    RelativeLayout rl_alipay;
    @BindView(R.id.rl_weixin)
    RelativeLayout rl_weixin;

    /**
     * 1 means Alipay and 2 means WeChat; it is set on each tap before the request goes out.
     */
    private int paymethod = 0; //支付方式
    private int takeNumber;  //乘车人数
    private int shiftId;
    /**
     * Comes from the intent and is sent with new orders; the value 100 turns back presses into a
     * confirm dialog and makes success return RESULT_OK instead of closing every tracked activity.
     */
    private int type;
    private double price;
    private double orderMoney = 0;// 支付金额
    private String orderNum; //订单编号
    private int driverId; // 司机id
    private int carId;   //车辆id
    /**
     * -1 means no logged-in user; it is read from preferences in initView and read again after
     * login returns result code 104.
     */
    private int userId = -1;
    private Handler mHandler;
    private Observable<String> obs;//支付结果回调


    @Override
    protected int setContentId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("支付");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayActivity.this.onBackPressed();
            }
        });
        // With this activity as its Callback, messages posted to mHandler by the Alipay call are
        // handled in handleMessage.
        mHandler = new Handler(this);
        userId = SharedPreferencesUtils.getInt("userId");
        takeNumber = getIntent().getIntExtra("takeNumber", -1);
        shiftId = getIntent().getIntExtra("shiftId", -1);
        type = getIntent().getIntExtra("type", -1);
        price = getIntent().getDoubleExtra("price", 0);
        driverId = getIntent().getIntExtra("driverId", -1);
        carId = getIntent().getIntExtra("carId", -1);
        // A fresh order costs price per seat times seats, e.g. price 12.5 and takeNumber 3 give
        // 37.5; missing extras give price 0 and takeNumber -1, hence 0.
        orderMoney = price * takeNumber;
        orderNum = getIntent().getStringExtra("orderNum");
        // With an existing order number the amount comes from the intent's orderMoney instead, and
        // taps pay that order rather than creating a new one.
        if (!TextUtils.isEmpty(orderNum)) {
            orderMoney = getIntent().getDoubleExtra("orderMoney", 0);
        }
        // Locale.CHINA keeps a dot as the decimal mark, so 37.5 shows as ￥37.50.
        tt_price.setRightText(String.format(Locale.CHINA, "￥%.2f", orderMoney));
        //接收支付结果
        obs = RxBus.get().register("pay_success_action", String.class);
        // observeOn the main thread makes sub's setResult and finish run on the UI thread,
        // whatever thread posts the event.
        obs.observeOn(AndroidSchedulers.mainThread()).subscribe(sub);
    }


    @OnClick({R.id.rl_alipay, R.id.rl_weixin})
    void onCLick(View v) {
        switch (v.getId()) {
            case R.id.rl_alipay:
                paymethod = 1;
                // Without a user the login screen opens with request code 103; the payment does
                // not continue by itself, so the user taps again once onActivityResult has
                // refreshed userId.
                if (userId == -1) {
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
                } else {
                    if (TPayUtil.checkAliPayState(this)) {
                        if (TextUtils.isEmpty(orderNum)) {
                            this.addSpellCarOrder(driverId, userId, shiftId, type, carId, takeNumber, orderMoney, paymethod);
                        } else {
                            this.payInfo(1);
                        }
                    } else {
                        Utils.showToast(mContext, "请先安装支付宝！或选择其他支付方式！");
                    }
                }
                break;
            case R.id.rl_weixin:
                paymethod = 2;
                if (userId == -1) {
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
                } else {
                    TPayUtil.initWeChatPay(this, "YOUR_WECHAT_APP_ID");
                    if (TPayUtil.checkSupportWeChat(this)) {
                        if (TextUtils.isEmpty(orderNum)) {
                            this.addSpellCarOrder(driverId, userId, shiftId, type, carId, takeNumber, orderMoney, paymethod);
                        } else {
                            this.payInfo(2);
                        }
                    } else {
                        Utils.showToast(mContext, "请先安装微信！或选择其他支付方式！");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 104 causes userId to be read again; any other result leaves it at -1,
        // so the next tap opens login again.
        if (resultCode == 104) {
            userId = SharedPreferencesUtils.getInt("userId");
        }
    }

    /**
     * 订单支付宝，微信支付
     */
    private void addSpellCarOrder(int derverId, int userrId, int shiftId, int type, int carId, int takeNumber, double orderMoney, final int payType) {
        // Creates the order on the server with all its details and payType; showDialog runs when
        // the request is subscribed, and the reply carries the payment data for that method.
        HttpManager.addSpellCarOrder(derverId, userrId, shiftId, type, carId, takeNumber, orderMoney, payType).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                PayActivity.this.showDialog();
            }
        }).subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                // The order was made for payType, so that method pays it even if the other row
                // was tapped while the request was in flight.
                if (payType == 1) {
                    // The reply's orderInfo string goes to the Alipay call together with mHandler,
                    // which carries the outcome back; handleMessage acts only on what == 1.
                    TPayUtil.aliPay(mContext, jsonObject.get("orderInfo").getAsString(), mHandler);
                } else if (payType == 2) {
                    try {
                        // The whole Gson reply is parsed again as an org.json object for the
                        // WeChat call; if parsing fails the error is only printed, so no payment
                        // starts and no message is shown.
                        TPayUtil.weChatPay(mContext, new JSONObject(jsonObject.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    /**
     * 二次支付  type   1为支付宝  2微信
     */
    private void payInfo(final int type) {
        // The branch chosen below follows the type sent to the server, not a later tap.
        HttpManager.info(type, orderNum, "示例出行支付", "示例出行订单支付", orderMoney).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                PayActivity.this.showDialog();
            }
        }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                // The reply is used the same way as for a new order: orderInfo for Alipay, the
                // whole object for WeChat.
                if (type == 1) {
                    TPayUtil.aliPay(mContext, jsonObject.get("orderInfo").getAsString(), mHandler);
                } else if (type == 2) {
                    try {
                        TPayUtil.weChatPay(mContext, new JSONObject(jsonObject.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and unsubscribing here stops a later success event from calling setResult
        // or finish on a destroyed activity.
        RxBus.get().unregister("pay_success_action", obs);
        if (!sub.isUnsubscribed()) sub.unsubscribe();
    }

    /**
     * 支付宝支付结果处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is handled; any other message is still reported as handled because true is
        // returned.
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 支付宝返回此次支付结果
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Utils.showToast(mContext, "支付成功");
                    // Only status 9000 posts to the bus, so only a confirmed success closes the
                    // screen; pending 8000 or a failure leave the user here to try again.
                    RxBus.get().post("pay_success_action", ""); // 通知支付结果
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Utils.showToast(mContext, "支付结果确认中");
                } else {
                    Utils.showToast(mContext, "支付失败");
                }

                break;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // For type 100, leaving takes confirmation in a notice dialog; only the confirm button
        // runs the real back handling, and the other button has no action.
        if (type == 100) {
            DialogUtils.createNoticeDialog(this, "提示", "超过支付时效后订单将被取消，请尽快完成支付", true, "确认离开",
                    "继续支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PayActivity.super.onBackPressed();
                        }
                    }, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Created as a field initializer, so it already exists when initView subscribes it; each
     * "pay_success_action" event reaches onNext.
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
            // With type 100 the caller gets RESULT_OK plus a "bus_pay_success_action" event and
            // only this screen closes; otherwise every activity tracked by AtyContainer is
            // finished and the stored "insurance" entry is removed.
            if (type == 100) {
                setResult(RESULT_OK);
                RxBus.get().post("bus_pay_success_action", "");
            } else {
                AtyContainer.getInstance().finishAllActivity();
                SharedPreferencesUtils.remove("insurance");
            }
            finish();
        }
    };
}
