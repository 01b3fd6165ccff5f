/*
 * Two Robolectric tests of leaving an account. One logs in, starts MainActivity and the push
 * service, and has the test server force the user offline. It then checks that the offline screen
 * opens, the service stops, the stored id and phone are cleared, and re-login opens LoginActivity.
 * The other walks Main's fourth tab to Mine and then More, cancels and then confirms the exit
 * dialog, and passes More's result back to Mine. It then checks the cleared fields, the reset tab,
 * and that Login opens from both Mine and Main. closeMain tears down whatever each test left open.
 */
package com.sydetro.user;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.flyco.tablayout.CommonTabLayout;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.activity.MoreActivity;
import com.sydetro.user.activity.mine.MineActivity;
import com.sydetro.user.dialog.ForcedOfflineDialog;
import com.sydetro.user.netty.CoreService;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import static com.sydetro.user.MineViews.nextScreen;
import static com.sydetro.user.MineViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out and forced offline: the user's fields go and the login screen comes, across Main, Mine, More. */
public class AccountJobsTest extends HostTest {

    private static final String PHONE = "13800000006";
    private ActivityController<MainActivity> main;
    private ServiceController<CoreService> push;

    @After
    public void closeMain() {
        // A field is null when its test never built it or already destroyed it, so teardown skips
        // it.
        if (push != null) push.destroy();
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void aLoginElsewhereStopsThePushAndLogsOut() {
        int userId = logIn(PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        push = Robolectric.buildService(CoreService.class).create().startCommand(0, 0);
        // forceOffline is asserted true only after the server reports this user connected.
        waitFor("the push connection", () -> server.isConnected(userId));

        assertTrue(server.forceOffline(userId));
        Intent[] next = new Intent[1];
        // The array cell lets the lambda keep the intent it found, since a lambda may capture only
        // effectively final locals.
        waitFor("the offline notice", () -> (next[0] = nextScreen(main.get())) != null);
        assertEquals(ForcedOfflineDialog.class.getName(), next[0].getComponent().getClassName());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(CoreService.class.getName(), stopped.getComponent().getClassName());
        // Destroying the service here and nulling the field keeps closeMain from destroying it
        // twice; the server is then polled until the socket closes.
        push.destroy();
        push = null;
        waitFor("the connection to close", () -> !server.isConnected(userId));

        ForcedOfflineDialog notice = Robolectric.buildActivity(ForcedOfflineDialog.class, next[0]).setup().get();
        // The test treats -1 and an empty string as the cleared user id and phone.
        assertEquals(-1, SharedPreferencesUtils.getInt("userId"));
        assertEquals("", SharedPreferencesUtils.getString("userPhone"));
        notice.findViewById(R.id.ui_relogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void logOutFromMoreClearsTheUserAndOpensLogin() {
        logIn(PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        CommonTabLayout tabs = (CommonTabLayout) main.get().findViewById(R.id.ct_tab);
        // Index 3 is the fourth tab, where back_btn leads to MineActivity, as the next assertion
        // checks.
        tabs.setCurrentTab(3);
        main.get().findViewById(R.id.back_btn).performClick();
        Intent mineIntent = nextScreen(main.get());
        assertEquals(MineActivity.class.getName(), mineIntent.getComponent().getClassName());
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, mineIntent).setup().get();

        tap(mine.findViewById(R.id.tt_more));
        ShadowActivity.IntentForResult toMore = shadowOf(mine).getNextStartedActivityForResult();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, toMore.intent).setup().get();
        tap(more.findViewById(R.id.tv_exit));
        // Cancelling first shows the dialog alone does not log out; only the confirm click
        // finishes More, with result code 30.
        clickInDialog(more, R.id.cancel_btn);
        assertFalse(more.isFinishing());
        tap(more.findViewById(R.id.tv_exit));
        clickInDialog(more, R.id.confirm_btn);
        assertTrue(more.isFinishing());
        assertEquals(30, shadowOf(more).getResultCode());

        // Each screen runs on its own controller, so More's code and intent are handed to Mine by
        // hand, which runs Mine's result handling.
        shadowOf(mine).receiveResult(toMore.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals(-1, SharedPreferencesUtils.getInt("userId"));
        assertEquals("", SharedPreferencesUtils.getString("userPhone"));
        assertEquals("", SharedPreferencesUtils.getString("userName"));
        // Tab 0 shows the logout also reset Main's tabs.
        assertEquals(0, tabs.getCurrentTab());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mine).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // With the user cleared, the same back_btn now leads to LoginActivity instead of
        // MineActivity.
        main.get().findViewById(R.id.back_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static void clickInDialog(MoreActivity more, int id) {
        // The exit dialog is found by its fragment tag, and clicks go to views in the dialog's own
        // window, not More's.
        DialogFragment dialog = (DialogFragment) more.getSupportFragmentManager().findFragmentByTag("MessageDialog");
        tap(dialog.getDialog().findViewById(id));
    }
}
