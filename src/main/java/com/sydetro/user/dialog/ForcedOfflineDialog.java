package com.sydetro.user.dialog;

import android.os.Bundle;
import android.view.View;

import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.R;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.utils.RxBus;

/**
 * Opened by MainActivity when the account has logged in on another device. The user is logged
 * out here as at the "more" screen's logout; then either logs in again or leaves the app.
 */
public class ForcedOfflineDialog extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forced_offline);
        // Tapping outside must not close it. The user has to choose relogin or exit.
        setFinishOnTouchOutside(false);
        findViewById(R.id.ui_relogin).setOnClickListener(this);
        findViewById(R.id.ui_exit).setOnClickListener(this);

        // Wipes the saved account fields as soon as the dialog opens, before either button is
        // pressed.
        SharedPreferencesUtils.save("userId", -1);
        SharedPreferencesUtils.save("userPhone", "");
        SharedPreferencesUtils.save("userHeadUrl", "");
        SharedPreferencesUtils.save("userName", "");
        SharedPreferencesUtils.save("userSigna", "");
        // Subscribers to "exit_action" hear of the logout here.
        RxBus.get().post("exit_action", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_relogin:
                ActivityUtil.create(mContext).go(LoginActivity.class).start();
                // Closed so that going back from login does not land on this dialog again.
                finish();
                break;
            case R.id.ui_exit:
                // Finishes this and every activity below it in the task, leaving the app.
                finishAffinity();
                break;
        }
    }
}
