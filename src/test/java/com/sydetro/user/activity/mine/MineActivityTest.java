/*
 * Tests the Mine screen's header and its customer-service row. The header must show the profile
 * from the server and reload it on pull to refresh after another screen saves changes. It must
 * also pick up the next user after a logout from More. The call row opens the dialler only through
 * the confirm button of its dialog. A MainActivity built by a test is kept in main and torn down
 * after it.
 */
package com.sydetro.user.activity.mine;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.sydetro.user.HostTest;
import com.sydetro.user.MainActivity;
import com.sydetro.user.R;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static com.sydetro.user.MineViews.nextScreen;
import static com.sydetro.user.MineViews.rightText;
import static com.sydetro.user.MineViews.tap;
import static com.sydetro.user.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineActivityTest extends HostTest {

    private static final String PHONE = "13800000052";
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        // Only the dial test builds MainActivity; in the others main stays null.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void theHeaderShowsTheServerProfileAndPullToRefreshReloadsIt() throws Exception {
        logIn(PHONE);
        // A stale saved name; the header must still end up with the server's nickname.
        SharedPreferencesUtils.save("userName", "旧昵称");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        View header = mine.findViewById(R.id.rl_info);
        waitFor("the profile", () -> "用户0052".equals(text(header, R.id.tv_name)));

        // The profile is changed through a separate PersonalInfoActivity, so Mine only sees the
        // change by reloading.
        PersonalInfoActivity elsewhere = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor("the profile form", () -> "用户0052".equals(text(elsewhere.getWindow().getDecorView(), R.id.nickname)));
        ((EditText) elsewhere.findViewById(R.id.nickname)).setText("老王");
        ((EditText) elsewhere.findViewById(R.id.signature)).setText("早出晚归");
        elsewhere.getRightButton(0).performClick();
        waitFor("the profile saved", elsewhere::isFinishing);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) mine.findViewById(R.id.mSwipeRefreshLayout);
        pull(refresh);
        // Waits for both the new name and the spinner to stop, so the reload has finished rather
        // than only begun.
        waitFor("the reload", () -> "老王".equals(text(header, R.id.tv_name)) && !refresh.isRefreshing());
        assertEquals("早出晚归", text(header, R.id.tv_signature));
    }

    @Test
    public void afterALogoutTheNextLoginsProfileShows() {
        logIn(PHONE);
        ActivityController<MineActivity> screen = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = screen.get();
        View header = mine.findViewById(R.id.rl_info);
        waitFor("the profile", () -> "用户0052".equals(text(header, R.id.tv_name)));
        tap(mine.findViewById(R.id.tt_more));
        screen.pause();
        // Delivers result code 30 for the More screen while Mine is paused, as when More closes.
        // The next steps expect the login screen over Mine and then the new account's profile on
        // resume.
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, 30, null);
        screen.resume().pause(); // the login screen opens over it
        // Logs in as another number while Mine is paused; on resume the header must change from
        // 0052 to 0053.
        logIn("13800000053");
        screen.resume();
        waitFor("the new profile", () -> "用户0053".equals(text(header, R.id.tv_name)));
    }

    @Test
    public void customerServiceIsDialledOnlyAfterConfirming() {
        // MainActivity is built before logging in; its back_btn leads to Mine.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        logIn(PHONE);
        main.get().findViewById(R.id.back_btn).performClick();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, nextScreen(main.get())).setup().get();
        assertEquals("0817-2000000", rightText(mine.getWindow().getDecorView(), R.id.tt_call));

        tap(mine.findViewById(R.id.tt_call));
        // Cancelling must start nothing.
        tapInDialog(mine, R.id.cancel_btn);
        assertNull(nextScreen(mine));
        tap(mine.findViewById(R.id.tt_call));
        tapInDialog(mine, R.id.confirm_btn);
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0817-2000000", dial.getDataString());
    }

    private static void tapInDialog(MineActivity mine, int id) {
        // The call confirmation is a DialogFragment added under the tag MessageDialog; its buttons
        // are found in its Dialog's views.
        DialogFragment dialog = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("MessageDialog");
        tap(dialog.getDialog().findViewById(id));
    }

    /** The end of a pull as the layout plays it: the spinner shows and its listener is told. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        // Reads SwipeRefreshLayout's private mListener, the listener the screen registered, so
        // onRefresh can be called as the layout would; this depends on the support library keeping
        // that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
