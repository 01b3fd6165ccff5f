package com.sydetro.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xilada.xldutils.activitys.BaseActivity;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the carpool, shift and charter tests as a passenger meets them: logged in through the login
 * screen, on the push socket, each screen opened with the intent the app built; all closed after each test.
 */
public abstract class CarpoolHost extends HostTest {

    /**
     * The order list in a plain host screen (the row actions reach it as the app's BaseActivity), once its
     * first show's two loads (resume and first sight) are in.
     */
    protected RecyclerView orderList(Fragment orders, int rows) {
        // Each host screen goes into opened, so the harness closes it after the test like the
        // screens that open() starts.
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        opened.add(host);
        // commitNow attaches the fragment synchronously, so its view and the list exist before the
        // lookup on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        RecyclerView list = (RecyclerView) host.get().findViewById(R.id.mRecyclerView);
        waitFor("the orders", () -> list.getAdapter().getItemCount() == rows);
        // The second load leaves the row count unchanged, so no condition can detect it. A fixed
        // second stands in, keeping it from replacing the rows later in the test.
        long loaded = System.currentTimeMillis() + 1000;
        waitFor("the second load", () -> System.currentTimeMillis() > loaded);
        return list;
    }

    /**
     * The order list: its first page, a load-more that fails once and comes in on the next try (both pages
     * then), and a resume that shows the first page alone again.
     */
    protected void pagesEachOnce(Fragment orders, int firstPage, int both) throws IOException {
        RecyclerView list = orderList(orders, firstPage);
        OrdersHelper.loadMoreFailingOnce(server, list);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == both);

        // This relies on the screen from orderList being the last one opened. Any screen opened in
        // between would be resumed instead.
        opened.get(opened.size() - 1).pause().resume();
        // This waits for any change first and then checks the exact count. If firstPage equals
        // both, the wait can only time out.
        waitFor("the reload", () -> list.getAdapter().getItemCount() != both);
        assertEquals(firstPage, list.getAdapter().getItemCount());
    }

    /** The screen comes back to the front (its onResume runs again). */
    protected void resume(Activity a) {
        // Screens are matched by identity. An activity this test did not open is not resumed,
        // though the looper is still run.
        for (ActivityController<?> c : opened) if (c.get() == a) c.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /** The screen the activity asked for, opened with the app's own intent. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        // Runs the main looper so a start the screen posted is recorded before it is looked at.
        ShadowLooper.idleMainLooper();
        // peek leaves the intent in place, so a wrong screen fails here before it is consumed.
        // getNextStartedActivity then takes it, and the next call sees the following start.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, shadowOf(from).getNextStartedActivity());
    }

    /** Hands the finished screen's result back to the one that opened it. */
    protected static void back(Activity from, Activity child) {
        // A result read from a screen that has not finished would be the default, so the child
        // must be finishing first.
        assertTrue(child.isFinishing());
        // The request is matched through the intent the child was started with.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void click(View v) {
        // The looper is run after each click so handlers and anything they post have taken effect
        // before the test reads the screen.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static View dialog(FragmentActivity a, String tag) {
        // A DialogFragment shown with a plain commit is added on a later looper pass. If nothing
        // has that tag, getView is called on null.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The row at the position of the list, laid out as on a phone screen. */
    protected static View row(RecyclerView list, int position) {
        // The list is measured at exactly 480×4000 px. The tall height lays many rows out, because
        // findViewHolderForAdapterPosition returns null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a wheel by whole items, slowly as a finger would, and lets it settle. */
    protected static void turn(View wheel, int items, boolean vertical) {
        // The first child's size is taken for every item. For example, 2 items of 40 px give a
        // drag of 80 px.
        View item = ((ViewGroup) wheel).getChildAt(0);
        int by = items * (vertical ? item.getMeasuredHeight() : item.getMeasuredWidth());
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A positive count moves the finger up (vertical) or left; a negative count moves it the
        // other way.
        float x1 = vertical ? x : x - by, y1 = vertical ? y - by : y;
        // The move and the lift are a second apart and the lift is at the same point, so the wheel
        // sees a slow drag rather than a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x1, y1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x1, y1, 0));
        // idleFor advances the main looper's clock by a second, so the settle animation runs to
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Alipay on the device; the pay stand-in still answers unpaid unless the test says paid. */
    protected static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        // The application info carries the same package name, so a lookup by name finds a
        // consistent package.
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }
}
