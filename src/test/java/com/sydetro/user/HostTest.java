package com.sydetro.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocationClient;

import com.sydetro.server.BackendServer;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.netty.CoreService;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.sinata.util.DES;

import static java.nio.file.StandardOpenOption.CREATE;
import static java.nio.file.StandardOpenOption.WRITE;
import static org.junit.Assert.fail;

/**
 * Shared harness: the backend stand-in in-process on 127.0.0.1 for each test, a wait that runs the
 * main looper while replies come back on other threads, the login and push connection as the app
 * makes them, and the screens a test opened, closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected BackendServer server;
    /** The user the last logIn signed in. */
    protected int userId;
    protected final List<ActivityController<?>> opened = new ArrayList<>();
    protected ServiceController<CoreService> push;
    private FileChannel portLock;

    @Before
    public void startServer() throws Exception {
        // the backend's ports are fixed: test runs of other checkouts on this machine take turns
        portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "passenger-backend.lock"), CREATE, WRITE);
        // lock() blocks until no other process holds the file. It is released only by the close in
        // stopServer.
        portLock.lock();
        server = new BackendServer(DES::decryptDES);
        server.start();
        // ButterKnife takes one click per frame: a static flag that a posted runnable sets back, so a
        // test that ends right after a click would leave the next test's clicks ignored.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is static, so it is set with a null receiver.
        clicks.setBoolean(null, true);
        // The stand-ins' test calls hold for the whole JVM: no device place or pay answer of an earlier test class.
        AMapLocationClient.clearDeviceLocation();
        PayTask.setNextResultStatus(null);
    }

    @After
    public void stopServer() throws Exception {
        // Screens and the push service are torn down while the server is still up.
        closeScreens();
        if (push != null) push.destroy();
        server.stop();
        // The lock is released last, after the server has stopped, so the ports are free for the
        // next holder.
        portLock.close();
    }

    /** Logs the phone in as the login screen does it (the code the backend sent, checked, then login); returns the user id. */
    protected int logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_phone)).setText(phone);
        login.findViewById(R.id.getcode).performClick();
        // The code exists only once the server has answered the send-code request, which arrives
        // off the main thread.
        waitFor("the sms code", () -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.code_value)).setText(server.lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.submit_btn).performClick();
        // The login screen finishes itself only after the login succeeded.
        waitFor("the login", login::isFinishing);
        // The id is taken from the preferences the app wrote. connect() waits on this field, so
        // logIn must come first.
        return userId = SharedPreferencesUtils.getInt("userId");
    }

    /** The push service as the app starts it after login, connected to the backend. */
    protected void connect() {
        push = Robolectric.buildService(CoreService.class).create().startCommand(0, 0);
        // This depends on userId from logIn; without a login it waits on the wrong user and times
        // out.
        waitFor("the push connection", () -> server.isConnected(userId));
    }

    /** The screen as the host starts it with that intent; closed after the test. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Closes the screens the test opened, the last first. */
    protected void closeScreens() {
        // The list is reversed in place, which is fine because it is cleared afterwards.
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            // Screens that a test already destroyed are skipped, since destroying them again is
            // not expected.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The wait uses wall-clock time, since replies arrive on real threads. The condition is
        // checked only after a looper pass, so a result posted to the main thread is seen.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                // The short sleep gives background threads time to deliver before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
