/*
 * Bottom payment sheet that shows the order amount, lets the user pick one of two payment channels
 * and starts payment for one order. onClick and onCheckedChanged both write current_pay, which the
 * confirm button reads to check that the chosen app is present, ask HttpManager for payment
 * parameters and hand them to TPayUtil. The Alipay result returns on mHandler and is read in
 * handleMessage, which posts "pay_success_action" on RxBus on success. The close button asks the
 * server to cancel the order and only then calls OnCloseListenner and dismisses. Callers must use
 * the three-argument constructor, pass a BaseActivity as context and call setListenner before
 * showing.
 */
package com.sydetro.user.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.RxBus;
import com.sydetro.user.utils.pay.PayResult;
import com.sydetro.user.utils.pay.TPayUtil;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择点支付弹窗
 */
@SuppressLint("ValidFragment")
public class SelectPayMethodDialog extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Handler.Callback {

    private double price;
    private OnCloseListenner listenner;
    private TextView msg_title;
    private ImageView iv_close;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_alipay;
    private CheckBox checkbox_weixin;
    private CheckBox checkbox_alipay;
    TextView tv_confirm;
    /**
     * Selected channel: -1 none, 0 WeChat, 1 Alipay; both onClick and onCheckedChanged write it,
     * and only the confirm button reads it.
     */
    private int current_pay = -1;
    /**
     * Built in onCreateView with this fragment as callback, so Alipay results passed to it arrive
     * in handleMessage on the main thread, even after the dialog has been dismissed.
     */
    private Handler mHandler;
    private String orderNum;
    /**
     * Cast to BaseActivity for both server requests and used for toasts, so it must be an activity
     * of that type.
     */
    private Context mContext;


    /**
     * Leaves price at 0 and orderNum null; the framework uses it when re-creating the fragment, a
     * case onCreate closes.
     */
    public SelectPayMethodDialog() {
    }

    public SelectPayMethodDialog(double price
            , String orderNum
            , Context mContext) {
        this.price = price;
        this.orderNum = orderNum;
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        // Re-created by the framework (after a rotation or a process restore), it has lost what
        // its caller gave it, so it closes; the caller's screen can show it again.
        if (savedInstanceState != null) dismiss();


    }

    /**
     * Must be called before the user can close the dialog, because cancelRen calls onClose without
     * a null check.
     */
    public void setListenner(OnCloseListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are dropped; the window size is
        // set in onActivityCreated instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_pay_method_dialog, null);
        msg_title = (TextView) view.findViewById(R.id.msg_title);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        rl_weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
        rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        checkbox_weixin = (CheckBox) view.findViewById(R.id.checkbox_weixin);
        checkbox_alipay = (CheckBox) view.findViewById(R.id.checkbox_alipay);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        // For a price of 12.5 the title is "支付：￥12.50"; indices 3 to title.length() cover
        // "￥12.50", which is passed with an orange colour and 18dp converted to pixels.
        String title = String.format(Locale.CHINA, "支付：￥%.2f", price);
        msg_title.setText(StringUtils.getSpannableString(getActivity(), title, 3, title.length(), R.color.color_txt_orange, DensityUtil.dip2px(getActivity(), 18)));
        rl_weixin.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        checkbox_weixin.setOnCheckedChangeListener(this);
        checkbox_alipay.setOnCheckedChangeListener(this);
        mHandler = new Handler(this);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
        //设置物理键后退
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing while allowing state loss lets the sheet be shown after the activity has
        // saved its state instead of throwing; the added fragment may then be missing after a
        // restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Row clicks go through selectCheck, whose setChecked calls fire onCheckedChanged:
        // switching from WeChat to Alipay sets current_pay to -1 on the uncheck and 1 on the
        // check, and the assignment after the call writes the same final value.
        switch (v.getId()) {
            case R.id.rl_weixin:
                selectCheck(0);
                current_pay = 0;
                break;
            case R.id.rl_alipay:
                selectCheck(1);
                current_pay = 1;
                break;
            case R.id.iv_close:
                // The sheet stays open until the cancel request succeeds; with an empty orderNum
                // nothing happens.
                this.cancelRen();
                break;
            case R.id.tv_confirm:
                // The server's pay type codes differ from current_pay: 2 asks for WeChat
                // parameters, 1 for Alipay.
                if (current_pay == 0) {
                    // 微信支付
                    TPayUtil.initWeChatPay(getActivity(), "YOUR_WECHAT_APP_ID");
                    if (TPayUtil.checkSupportWeChat(getActivity())) {
                        this.getPayInfo(2);
                    } else {
                        Utils.showToast(getActivity(), "请先安装微信！或选择其他支付方式！");
                    }

                } else if (current_pay == 1) {

                    //支付宝支付
                    if (TPayUtil.checkAliPayState(getActivity())) {
                        this.getPayInfo(1);
                    } else {
                        Utils.showToast(getActivity(), "请先安装支付宝！或选择其他支付方式！");
                    }
                } else {
                    Utils.showToast(getActivity(), "请选择支付方式");
                    // Only a missing choice returns early and keeps the sheet open; after either
                    // channel branch, whether a request was started or the missing-app toast
                    // shown, the dismiss below runs.
                    return;
                }
                dismiss();
                break;
        }
    }


    /**
     * Requests payment parameters for orderNum and price using the server's type code (1 Alipay, 2
     * WeChat) and passes the response to the matching TPayUtil call.
     */
    private void getPayInfo(int type) {
        HttpManager.info(type,
                orderNum,
                "古城易行支付",
                "古城易行订单支付",
                price)
                .subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        if (type == 1) {
                            // Alipay needs only the orderInfo string from the response; its result
                            // comes back through mHandler.
                            TPayUtil.aliPay(mContext, jsonObject.get("orderInfo").getAsString(), mHandler);
                        } else if (type == 2) {
                            try {
                                // WeChat gets the whole response, re-parsed from Gson into an
                                // org.json object; a parse failure is only logged, with no message
                                // to the user.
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

    private void cancelRen() {
        if (!TextUtils.isEmpty(orderNum)) {
            HttpManager.cancelRen(orderNum).subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
                @Override
                public void onSuccess(String msg, JsonObject jsonObject) {
                    listenner.onClose();
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking either box resets current_pay to -1 whatever the other box holds, which is
        // why selectCheck unchecks both before checking one.
        switch (buttonView.getId()) {
            case R.id.checkbox_weixin:
                current_pay = isChecked ? 0 : -1;
                break;
            case R.id.checkbox_alipay:
                current_pay = isChecked ? 1 : -1;
                break;
        }
    }

    /**
     * Unchecks both boxes, then checks the one for position (0 WeChat, 1 Alipay), so at most one
     * is checked after a row click.
     */
    private void selectCheck(int position) {
        unCheckAll();
        switch (position) {
            case 0:
                checkbox_weixin.setChecked(true);
                break;
            case 1:
                checkbox_alipay.setChecked(true);
                break;
        }
    }

    private void unCheckAll() {
        checkbox_weixin.setChecked(false);
        checkbox_alipay.setChecked(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is handled, with obj expected to be a Map of Alipay result fields that
        // PayResult reads.
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Utils.showToast(mContext, "支付成功");
                    // Success is broadcast with an empty payload so any RxBus subscriber to
                    // "pay_success_action" can react.
                    RxBus.get().post("pay_success_action", "");
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Utils.showToast(mContext, "支付结果确认中");

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Utils.showToast(mContext, "支付失败");

                    }
                }
                break;
            default:
                break;
        }
        // Returning true marks every message, handled or not, as consumed by this callback.
        return true;
    }


    /**
     * Called once the server has accepted the cancel request for orderNum, just before the sheet
     * dismisses.
     */
    public interface OnCloseListenner {
        void onClose();
    }
}
