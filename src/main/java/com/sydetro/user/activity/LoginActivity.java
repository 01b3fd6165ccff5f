/*
 * Logs a user in with a phone number and an SMS code, and also starts an automatic version check
 * on creation. The get-code button validates the number, requests a code, and on success starts a
 * 60-second countdown that keeps the button disabled. Submit checks the agreement box and both
 * fields, verifies the code, and then chains into the login request. On success it saves the user
 * to shared preferences, starts CoreService, returns result 104 and finishes. The user id is then
 * registered as a JPush alias through mHandler, which retries after a minute on code 6002 until
 * the success flag is stored.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.activity.versionupdate.VersionUpdate;
import com.sydetro.user.base.TApplication;
import com.sydetro.user.custom.ClearEditTextNormal;
import com.sydetro.user.entity.User;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.netty.CoreService;
import com.sydetro.user.utils.CountDownTimer;

import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends TitleActivity {

    /**
     * These fields are filled by LoginActivity$$ViewBinder, which writes them directly, so they
     * cannot be private.
     */
    @BindView(R.id.mobile_phone)
    ClearEditTextNormal mobile_phone;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.code_value)
    ClearEditTextNormal code_value;
    @BindView(R.id.submit_btn)
    Button submit_btn;

    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.yinsixieyi)
    TextView ysxyText;

    @Override
    protected int setContentId() {
        return R.layout.activity_login;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("古城易行");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initAutoUpdate();

    }

    /**
     * One handler serves all three clickable views and branches on the view id.
     */
    @OnClick({R.id.submit_btn, R.id.getcode,R.id.yinsixieyi})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // The agreement box is checked before any field is read, so an unchecked box
                // blocks submission even when both fields are empty.
                if(!checkBox.isChecked()){
                    Toast.makeText(this,"请同意隐私政策和服务协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                String codeVal = code_value.getText().toString().trim();
                String mobileVal = mobile_phone.getText().toString().trim();
                // The code is checked before the phone, so when both are empty only the code tip
                // is shown.
                if (TextUtils.isEmpty(codeVal)) {
                    Utils.showToast(mContext, getResources().getString(R.string.tip_code_null));
                    return;
                }
                if (TextUtils.isEmpty(mobileVal)) {
                    Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
                    return;
                }
                // A malformed number gets the same tip as an empty one.
                if (!StringUtils.isPhoneNumberValid(mobileVal)) {
                    Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
                    return;
                }

                // Submit is disabled to stop double submission. checkSmsCode's failure paths
                // (rejected code, request error) enable it again.
                submit_btn.setEnabled(false);
                checkSmsCode(mobileVal, codeVal);

                break;

            case R.id.getcode:
                // mobileVal is reused from the submit case because both cases share one switch
                // scope.
                mobileVal = mobile_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mobileVal)) {
                    Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
                    return;
                }
                if (!StringUtils.isPhoneNumberValid(mobileVal)) {
                    Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
                    return;
                }

                sendSmsCode(mobileVal);
                break;

            case R.id.yinsixieyi:
                String url = "http://203.0.113.10:8060/gckd/resources/reg/xieyi.html";

                ActivityUtil.create(this).go(WebViewActivity.class)
                        .put("title","古城易行用户服务协议及隐私政策").put("url",url).start();
                break;

        }
    }

    /**
     * 检查APP版本更新
     */
    void initAutoUpdate() {
        //自动检测
        String url = "http://203.0.113.10:8060/gckd/resources/Update/zdzhcxck/GetVersionUrl/GetVersionUrl.json";
        // Passes false here, while MoreActivity's manual check passes true.
        VersionUpdate.update(this, url, false);
    }


    /**
     * Runs 60000 ms in 1000 ms steps. A tick at 59000 ms left shows 59000 / 1000 = 59 seconds. The
     * timer is started only after a code is sent successfully.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // isDestroy stops tick text updates once the activity is destroyed.
            if (!isDestroy) {
                getcode.setText(String.format("剩余%s秒", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // On finish the button is enabled again and its label restored, so a new code can be
            // requested.
            getcode.setEnabled(true);
            getcode.setText("获取验证码");
        }
    }; //验证码发送成功后60秒倒计时

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the onFinish call after the activity is gone.
        timer.cancel();
    }

    private void sendSmsCode(String mobileVal) {
        HttpManager.sendSmsCode(mobileVal, "0", "0")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        Utils.showToast(mContext, msg);
                        timer.start();
                        // The button is disabled only after a successful send, so a failed send
                        // leaves it enabled for another try.
                        getcode.setEnabled(false);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });
    }

    /**
     * The verification response is passed into flatMap, which starts the login request only when
     * verification succeeds.
     */
    private void checkSmsCode(final String mobileVal, String codeVal) {
        HttpManager.checkSms(mobileVal, codeVal)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                }).flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<User>>>() {
            @Override
            public Observable<ResultData<User>> call(ResultData<JsonObject> jsonObjectResultData) {
                // Result code 0 means the code was accepted, and login goes ahead with the same
                // number. Otherwise the dialog is closed, submit is enabled again and the server
                // message is shown here.
                if (jsonObjectResultData.getResult_code() == 0) {
                    return HttpManager.login(mobileVal);
                } else {
                    dismissDialog();
                    submit_btn.setEnabled(true);
                    Utils.showToast(mContext, jsonObjectResultData.getMessage());
                    return null;
                }
            }
        }).subscribe(new ResultDataSubscriber<User>(this) {
            @Override
            public void onSuccess(String msg, User user) {

                //保存用户信息
                loginSucess(user);
                // The user is saved before CoreService starts and before the activity finishes.
                startService(new Intent(mContext, CoreService.class));
                Utils.showToast(mContext, msg);
                // Result code 104 tells the calling screen that login succeeded.
                setResult(104);
                // The countdown is cancelled because the activity is finishing.
                timer.cancel();
                finish();

            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // After the base error handling, submit is enabled again so the user can retry.
                submit_btn.setEnabled(true);
            }
        });
    }



    /**
     * 登陆成功保存用户信息
     *
     * @param user 用户
     */
    private void loginSucess(User user) {
        // Values are saved under fixed keys, and other screens read them back, for example
        // MoreActivity reads "userPhone". intValue unboxes the id.
        SharedPreferencesUtils.save("userId", user.getId().intValue());
        SharedPreferencesUtils.save("userPhone", user.getPhone());
        SharedPreferencesUtils.save("userHeadUrl", user.getHeadUrl());
        SharedPreferencesUtils.save("userName", user.getNickname());
        SharedPreferencesUtils.save("userSigna", user.getSigna());
        SharedPreferencesUtils.save("service_phone", user.getServicePhone());
        TApplication.servicePhone = user.getServicePhone();
        // The alias is set only for a positive id and only while the "IsSettingAlias" flag is not
        // yet stored.
        if(user.getId() > 0 && !SharedPreferencesUtils.getBoolean("IsSettingAlias")){
            // The id is turned into a String because the handler casts msg.obj to String.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "" + user.getId()));
        }
    }

    //用户id作为别名推送
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * A Handler made while the activity is built posts to the main looper, which allows the
     * delayed retry below.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };
    /**
     * Code 0 stores the flag so later logins skip alias setup, and 6002 posts the same alias again
     * after 60000 ms. Any other code is neither stored nor retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            Log.d("tag","-------注册---->"+alias);
            switch (code) {
                case 0:
                    Log.d("tag","-------注册别名成功---->");
                    SharedPreferencesUtils.save("IsSettingAlias",true);
                    break;
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }
    };
}
