/*
 * Static helpers for two payment channels. Alipay runs its pay call on a new thread and reports
 * back through a Handler. WeChat Pay goes through one IWXAPI kept in a static field. initWeChatPay
 * creates and registers that API, and it must run before weChatPay as well as checkSupportWeChat.
 */
package com.sydetro.user.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付宝、微信支付
 */
public class TPayUtil {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static IWXAPI wxApi;

    /**
     * 注册微信
     */
    public static void initWeChatPay(Context context, String appId) {
        // Uses the application context, so the static API holds no reference to a screen.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        wxApi.registerApp(appId);
    }

    /**
     * 是否安装了微信（先调用 initWeChatPay）
     */
    public static boolean checkSupportWeChat(Context context) {
        return wxApi.isWXAppInstalled();
    }

    /**
     * 是否安装了支付宝
     */
    public static boolean checkAliPayState(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 支付宝支付，结果以 what=1、obj=Map 发给 handler
     */
    public static void aliPay(final Context context, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cast requires context to be an Activity. The SDK call runs on this worker
                // thread, and the result map reaches the handler's thread as a message.
                PayTask payTask = new PayTask((Activity) context);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 微信支付，json 为服务端返回的预支付参数
     */
    public static void weChatPay(Context context, JSONObject json) {
        PayReq req = new PayReq();
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        // Fields missing from the JSON become empty strings through optString instead of throwing.
        req.packageValue = json.optString("package");
        req.sign = json.optString("sign");
        wxApi.sendReq(req);
    }
}
