/*
 * Drives LoginActivity under Robolectric against the shared server. It covers an SMS-code login
 * through to the saved user data, the push alias and a heartbeat from the push service. It also
 * covers the refusals for a bad phone, missing consent and a wrong code, and the version offer
 * shown at startup. click idles the main looper so posted work runs, answers from background
 * requests are awaited with waitFor, and stopPush tears down the push service and the RxJava hooks
 * after each test.
 */
package com.sydetro.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.sydetro.user.netty.CoreService;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends HostTest {

    /**
     * Eleven digits; the refusal test drops one digit to get a number the screen rejects.
     */
    private static final String PHONE = "13800000001";
    private ServiceController<CoreService> push;

    @After
    public void stopPush() {
        if (push != null) push.destroy();
        // Undoes the immediate IO scheduler installed by theSameOrAnOlderVersionIsNotOffered, so
        // later tests run their requests off the main thread again.
        RxJavaHooks.reset();
    }

    @Test
    public void smsCodeLogsInSavesTheUserSetsTheAliasAndConnectsThePush() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile_phone, PHONE);
        click(login, R.id.getcode);
        // The code button turns disabled once the countdown starts, so the code is read from the
        // server only after the request for it has been handled.
        waitFor("the code countdown", () -> !login.findViewById(R.id.getcode).isEnabled());
        type(login, R.id.code_value, server.lastSmsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        click(login, R.id.submit_btn);
        waitFor("the login", login::isFinishing);

        int userId = server.userId(PHONE);
        assertEquals(userId, SharedPreferencesUtils.getInt("userId"));
        assertEquals(PHONE, SharedPreferencesUtils.getString("userPhone"));
        assertEquals("0817-2000000", SharedPreferencesUtils.getString("service_phone"));
        assertEquals(104, shadowOf(login).getResultCode());
        // The alias is set in the background after login, so the flag is polled rather than
        // asserted at once.
        waitFor("the push alias", () -> SharedPreferencesUtils.getBoolean("IsSettingAlias"));
        assertEquals(String.valueOf(userId),
                RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getString("alias", null));

        // Robolectric records started services without running them, so the test takes the intent
        // the login sent and builds CoreService from it itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
        push = Robolectric.buildService(CoreService.class, service).create().startCommand(0, 0);
        waitFor("the heartbeat answered with the user id", () -> server.isConnected(userId));
    }

    @Test
    public void loginRefusesABadPhoneNoConsentAndAWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mobile_phone, "1380000000");
        click(login, R.id.getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.mobile_phone, PHONE);
        click(login, R.id.getcode);
        waitFor("the code countdown", () -> !login.findViewById(R.id.getcode).isEnabled());
        // Picks a code that cannot match the real one: 000000 unless the real code is 000000, in
        // which case 111111.
        String wrong = server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.code_value, wrong);
        click(login, R.id.submit_btn);
        // Consent is checked before the code, so this tap is refused even though a code was typed.
        assertEquals("请同意隐私政策和服务协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        click(login, R.id.submit_btn);
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.submit_btn).isEnabled());
        assertFalse(login.isFinishing());
        // Nothing was saved on either side: both the preference and the server report -1 for this
        // phone.
        assertEquals(-1, SharedPreferencesUtils.getInt("userId"));
        assertEquals(-1, server.userId(PHONE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedForDownload() {
        // The newer version must be on the server before the activity is built, because the check
        // runs as the screen starts.
        server.setVersion("1.0.1", "http://127.0.0.1:8060/gckd/app-1.0.1.apk", "修复已知问题");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0.1", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8060/gckd/app-1.0.1.apk", download.getDataString());
    }

    @Test
    public void theSameOrAnOlderVersionIsNotOffered() {
        // the version file is read in step, so that its answer is in before the check
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // One version equal to the app's own and one older; the version string is the assertion
        // message, so a failure names its case.
        for (String version : new String[]{"1.0", "0.9.9"}) {
            server.setVersion(version, "http://127.0.0.1:8060/gckd/app.apk", "");
            Robolectric.buildActivity(LoginActivity.class).setup();
            ShadowLooper.idleMainLooper();
            assertNull(version, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    private static void click(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        // Idling after the click lets toasts and other posted UI work land before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}
