package com.sydetro.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sydetro.server.BackendServer;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.netty.CoreService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static com.sydetro.user.HostTest.waitFor;

/** A passenger of the carpool, charter and shift tests: logged in through the login screen, and on the push socket. */
public final class CarpoolUser {

    private CarpoolUser() {
    }

    /** Logs the phone in as the login screen does (sms code from the backend); returns the user id. */
    public static int login(BackendServer server, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_phone)).setText(phone);
        login.findViewById(R.id.getcode).performClick();
        waitFor("the sms code", () -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.code_value)).setText(server.lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.submit_btn).performClick();
        waitFor("the login", login::isFinishing);
        return server.userId(phone);
    }

    /** Starts the push connection as login does; destroy the controller when done. */
    public static ServiceController<CoreService> connect(BackendServer server, int userId) {
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create().startCommand(0, 0);
        waitFor("the push connection", () -> server.isConnected(userId));
        return service;
    }

    /** The row at the position of the list, laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
