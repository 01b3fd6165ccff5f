package com.sydetro.user;

import android.widget.CheckBox;
import android.widget.EditText;

import com.sydetro.server.BackendServer;
import com.sydetro.user.activity.LoginActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;

import static com.sydetro.user.HostTest.waitFor;

/** Logs a user in as the login screen does it: the code sent to the phone, then checked, then login. */
public final class AccountLogin {

    private AccountLogin() {
    }

    /** Returns the user id the app saved. */
    public static int logIn(BackendServer server, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_phone)).setText(phone);
        login.findViewById(R.id.getcode).performClick();
        waitFor("the sms code", () -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.code_value)).setText(server.lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.submit_btn).performClick();
        waitFor("the login", login::isFinishing);
        return SharedPreferencesUtils.getInt("userId");
    }
}
