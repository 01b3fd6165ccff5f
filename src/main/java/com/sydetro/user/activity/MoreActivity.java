/*
 * Settings screen with phone rebinding, platform agreement, about-us, a manual version check and
 * logout. onCreate shows the app version. onResume rereads the saved phone number each time and
 * shows it masked. One click handler routes each row by id. Logout asks for confirmation in a
 * MessageDialog and then finishes with result 30.
 */
package com.sydetro.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;
import com.sydetro.user.activity.mine.AboutUsActivity;
import com.sydetro.user.activity.mine.ChangeMobilePhoneActivity;
import com.sydetro.user.activity.mine.PlatformAgreementActivity;
import com.sydetro.user.activity.versionupdate.VersionUpdate;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.net.API;

import java.util.Locale;

public class MoreActivity extends TitleActivity {

    /**
     * These fields are filled by MoreActivity$$ViewBinder.
     */
    @BindView(R.id.tt_bind_phone)
    TwoTextLinearView tt_bind_phone;

    @BindView(R.id.tt_current_version)
    TwoTextLinearView tt_current_version;

    @BindView(R.id.tv_exit)
    TextView tv_exit;


    @Override
    protected int setContentId() {
        return R.layout.activity_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("更多");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Locale.CHINA fixes the formatting locale, and the version is prefixed with "V".
        tt_current_version.setRightText(String.format(Locale.CHINA, "V%s", Utils.getAppVersion(this)));
    }

    private String phone;
    @Override
    protected void onResume() {
        super.onResume();
         // The phone is reread on every resume, so a number changed in ChangeMobilePhoneActivity
         // shows when the user returns.
         phone = SharedPreferencesUtils.getString("userPhone");
        showPhone(phone);
    }

    private void showPhone(String phone){
        // Only 11-character numbers are masked. For example "12345678901" becomes "123" + "****" +
        // "8901". Any other length leaves the row text unchanged.
        if(!TextUtils.isEmpty(phone) && phone.length() == 11){
            String phone_str = phone.substring(0,3)+"****"+phone.substring(7);
            tt_bind_phone.setRightText(phone_str);
        }
    }
    /**
     * 手动检查更新
     */
    private void checkUpdateManual() {
        String packageName = this.getPackageName();
        // With an empty package name the update check is skipped.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Passes true here, while LoginActivity's automatic check passes false.
        VersionUpdate.update(this, API.VERSION_URL, true);
    }

    @OnClick({R.id.tt_bind_phone, R.id.tt_about_us, R.id.tt_plat,R.id.tt_current_version,R.id.tv_exit})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tt_bind_phone:
                ActivityUtil.create(this).go(ChangeMobilePhoneActivity.class).start();
                break;
            case R.id.tt_plat:
                ActivityUtil.create(this).go(PlatformAgreementActivity.class).put("url", API.PLATFORM).start();
                break;
            case R.id.tt_about_us:
                ActivityUtil.create(this).go(AboutUsActivity.class).put("url", API.ABOUT_US).start();
                break;
            case R.id.tt_current_version:
                checkUpdateManual();
                break;
            case R.id.tv_exit:
                // The action listener is set after show, and each button dismisses the dialog
                // itself.
                final MessageDialog messageDialog = new MessageDialog("提示", "您确定要退出吗？",
                        null, "确定", "取消", false);
                messageDialog.show(getSupportFragmentManager(), "MessageDialog");
                messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                    @Override
                    public void confirmOnClick() {
                        messageDialog.dismiss();
                        // Result code 30 tells the calling screen the user chose to log out.
                        setResult(30);
                        finish();
                    }

                    @Override
                    public void cancelOnClick() {
                        messageDialog.dismiss();
                    }
                });
                break;
        }
    }
}
