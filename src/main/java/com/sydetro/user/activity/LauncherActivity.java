/*
 * Runs the splash screen. On first use it shows a privacy dialog: disagreeing closes the task,
 * agreeing continues. It then fetches the launch image from the server, and success or failure
 * both call next. next waits 3 seconds, then opens MainActivity, or GuideActivity on first use
 * (clearing the flag), and finishes. The "first_use" flag is cleared only in next, so the dialog
 * returns on each launch until the timer has fired once. Resume and pause are forwarded to JPush.
 */
package com.sydetro.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.MainActivity;
import com.sydetro.user.R;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.net.util.ResultSubscriber;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class LauncherActivity extends BaseActivity {


    @BindView(R.id.image)
    SimpleDraweeView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Binding must come before any use of image, which loadLauncherImage needs.
        ButterKnife.bind(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // A fresh install has no stored value, so the default true routes it to the privacy
        // dialog.
        boolean isFirstUse = SharedPreferencesUtils.getBoolean("first_use", true);
        if (!isFirstUse) {
            loadLauncherImage();
        } else {
            // 弹出对话框
            showPrivateDialog();
        }


    }

    private void showPrivateDialog() {

        PrivateDialog.getInstace()
                .message("")
                .sure("同意")
                .cancle("不同意")
                .setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
                    @Override
                    public void cancleClick() {
                        // finishAffinity closes this activity and the ones below it in the same
                        // task, leaving the app.
                        finishAffinity();
                    }

                    @Override
                    public void sureClick() {
                        // Agreeing does not save the flag here; it is cleared later in next.
                        loadLauncherImage();
                    }

                    @Override
                    public void userClick() {
                        // 跳转到用户服务协议
                        YongHuFuWuXieYi();

                    }

                    @Override
                    public void termsClick() {
                        //跳转到隐私政策
                        YinSiXieYi();
                    }
                }).create(this);
    }


    // 用户服务协议
    private void YongHuFuWuXieYi() {
        // Opens WebViewActivity with a title and url extra pointing to the user service agreement
        // page.
        String url = "http://203.0.113.10:8060/gckd/resources/reg/yonghuxieyi.html";
        ActivityUtil.create(this)
                .go(WebViewActivity.class)
                .put("title", "古城易行用户服务协议")
                .put("url", url)
                .start();

    }

    // 隐私协议
    private void YinSiXieYi() {
        // Same as above but for the privacy policy page.
        String url = "http://203.0.113.10:8060/gckd/resources/reg/yinsixieyi.html";
        ActivityUtil.create(this)
                .go(WebViewActivity.class)
                .put("title", "古城易行隐私政策")
                .put("url", url)
                .start();
    }


    private void loadLauncherImage() {
        // "user" selects the launch page for this app's role; the result decides only the image,
        // not where the app goes next.
        HttpManager.luncherPage("user")
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        String fileName = jsonObject.get("fileName").getAsString();
                        // Uri.decode turns percent escapes in the returned file name back into
                        // plain characters before Fresco loads it.
                        image.setImageURI(Uri.decode(fileName));
                        next();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // A failed request still moves on, so the splash never waits on the server
                        // forever.
                        next();
                    }
                });
    }


    private void next() {
        ResultSubscriber<Long> timerSub = new ResultSubscriber<Long>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                // Still true here on a first run, because only this branch clears the flag after
                // opening the guide.
                boolean isFirstUse = SharedPreferencesUtils.getBoolean("first_use", true);
                if (!isFirstUse) {
                    ActivityUtil.create(LauncherActivity.this.mContext)
                            .go(MainActivity.class)
                            .start();
                } else {
                    ActivityUtil.create(LauncherActivity.this.mContext)
                            .go(GuideActivity.class)
                            .start();
                    //第一次打开过软件
                    SharedPreferencesUtils.save("first_use", false);
                }
                // Finishing removes the splash so back navigation does not return to it.
                finish();
            }
        };
        // The timer emits once after 3 seconds, and onNext above then picks the next screen.
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribe(timerSub);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about resume and pause so it can track this activity's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
