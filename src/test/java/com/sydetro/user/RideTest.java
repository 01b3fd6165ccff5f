package com.sydetro.user;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydetro.server.Store;
import com.sydetro.user.activity.SearchActivity;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.entity.Driver;
import com.sydetro.user.entity.Indent;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.sydetro.user.xfyun.TTSController;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

import static org.robolectric.Shadows.shadowOf;

/**
 * The ride screens' harness: a passenger logged in through the login screen, the push service,
 * screens opened as the app opens them (the main screen's own intents), the dialogs they show,
 * the speech engine, and the screens closed again after each test.
 */
public abstract class RideTest extends HostTest {

    /** A destination near the seeded drivers of 蓬安县, where the run's device is. */
    protected static final double TO_LAT = 31.0500, TO_LON = 106.4300;
    protected static final String TO_NAME = "相如故里";

    /** TTSController keeps one engine for the process: each test gets its own. */
    @Before
    public void freshSpeechEngine() {
        // Without clearing, a test would get the engine an earlier test's screen created.
        ReflectionHelpers.setStaticField(TTSController.class, "instance", null);
    }

    @Override
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        T opened = super.open(screen, intent);
        // the platform's part: the speech engine the screen asked for comes up
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Only the newest engine gets SUCCESS; tts is null when the screen made none.
        if (tts != null && shadowOf(tts).getOnInitListener() != null) shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return opened;
    }

    /** The next screen the app starts of that class (other starts, e.g. permission requests, are skipped). */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            // Each poll consumes one start, so starts of other classes are dropped for good.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /** The main screen with a tab chosen (0 taxi, 1 special car, 3 designated driver) and the destination picked. */
    protected Intent fromMain(int tab, Class<?> screen) {
        MainActivity main = open(MainActivity.class, new Intent());
        TextView start = (TextView) main.findViewById(R.id.tv_start_location);
        // The pickup field is filled and no longer the placeholder text starting with 正在; the tab
        // strip's first child holds the tabs.
        waitFor("the pickup address", () -> !text(start).isEmpty() && !text(start).startsWith("正在"));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ct_tab)).getChildAt(0)).getChildAt(tab).performClick();
        main.findViewById(R.id.tv_end_location).performClick();
        pick(main, started(main, SearchActivity.class));
        return started(main, screen);
    }

    /** What SearchActivity returns for the destination. */
    protected static void pick(Activity a, Intent search) {
        // In Robolectric the second argument is the result code; the request code is taken from
        // the started search intent.
        shadowOf(a).receiveResult(search, 102, new Intent()
                .putExtra("latitude", TO_LAT).putExtra("longitude", TO_LON).putExtra("location", TO_NAME));
    }

    /** The main screen opened again: the screen it resumes the user's open order with. */
    protected Intent resumeFromMain(Class<?> screen) {
        return started(open(MainActivity.class, new Intent()), screen);
    }

    /** One of the app's own requests, as an earlier session of the app made it; returns its data. */
    protected static <T> T call(Observable<ResultData<T>> request) {
        List<ResultData<T>> reply = new ArrayList<>();
        request.subscribe(new Subscriber<ResultData<T>>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            public void onNext(ResultData<T> r) {
                reply.add(r);
            }
        });
        waitFor("the reply", () -> !reply.isEmpty());
        // Only the first reply counts; a non-zero result code fails with the backend's message.
        if (reply.get(0).getResult_code() != 0) throw new AssertionError(reply.get(0).getMessage());
        return reply.get(0).getData();
    }

    /** A ride the user placed earlier from the device's place (0 fast, 1 taxi, 2 comfort special car, 3 designated driver). */
    protected String placeOrder(int carType) {
        double lat = MainJobs.LAT, lon = MainJobs.LON;
        JsonObject order;
        if (carType == 1) {
            // A taxi is sent without a fare estimate; the other types need compute() first.
            order = call(HttpManager.sendTaxiOrder(userId, "蓬安县政府", TO_NAME, lon, lat, TO_LON, TO_LAT, 1, "511323", 1));
        } else {
            // For example, carType 2 sends speType 0, and carType 0 or 3 sends -1.
            int speType = carType == 2 ? 0 : -1;
            // Points are sent as "longitude,latitude".
            Indent fare = call(HttpManager.compute(lon + "," + lat, TO_LON + "," + TO_LAT, speType, carType, "511323", userId));
            order = call(HttpManager.sendOrder(userId, speType, fare, lon, lat, TO_LON, TO_LAT, "蓬安县政府", TO_NAME, carType, "511323"));
        }
        return order.get("orderNum").getAsString();
    }

    /** A placed ride the nearest driver accepted. */
    protected String acceptedOrder(int carType) {
        String orderNum = placeOrder(carType);
        server.acceptOrder(orderNum, server.nearestDriver(orderNum));
        return orderNum;
    }

    /** A ride driven to its end at that fare, not paid yet. */
    protected String finishedTrip(int carType, double fare) {
        String orderNum = acceptedOrder(carType);
        server.passengerOnBoard(orderNum);
        server.finishOrder(orderNum, fare);
        return orderNum;
    }

    /**
     * Waits until the state poll a trip screen sends with a new order has come back (it carries the
     * order as the screen's driver): a reply still on its way would land after the driver's push and undo it.
     */
    protected void polled(Activity trip) {
        String orderNum = ride().orderNum;
        waitFor("the first state poll", () -> {
            Driver d = ReflectionHelpers.getField(trip, "driver");
            // Matching the order number keeps a driver left from an earlier order from ending the
            // wait.
            return d != null && orderNum.equals(d.getOrderNum());
        });
    }

    protected Store.Ride ride() {
        List<Store.Ride> rides = server.rideOrders(userId);
        // The user's newest ride; fails when the user has none.
        return rides.get(rides.size() - 1);
    }

    /** The last MessageDialog the screen shows, once it is up. */
    protected static View dialog(FragmentActivity a) {
        View[] shown = new View[1];
        waitFor("a dialog", () -> {
            // Reset on every poll so a dialog dismissed since the last poll does not count; the
            // last one in the list wins.
            shown[0] = null;
            for (Fragment f : fragments(a))
                if (f instanceof MessageDialog && f.isAdded() && f.getView() != null) shown[0] = f.getView();
            return shown[0] != null;
        });
        return shown[0];
    }

    protected static String dialogText(FragmentActivity a) {
        return text((TextView) dialog(a).findViewById(R.id.msg_content));
    }

    private static List<Fragment> fragments(FragmentActivity a) {
        List<Fragment> l = a.getSupportFragmentManager().getFragments();
        // The support library can return null when no fragment was ever added.
        return l == null ? Collections.<Fragment>emptyList() : l;
    }

    protected static boolean noDialog(FragmentActivity a) {
        // Unlike dialog(), an added dialog counts even before its view exists.
        for (Fragment f : fragments(a))
            if (f instanceof MessageDialog && f.isAdded()) return false;
        return true;
    }

    protected static void confirm(FragmentActivity a) {
        dialog(a).findViewById(R.id.confirm_btn).performClick();
    }

    protected static void decline(FragmentActivity a) {
        dialog(a).findViewById(R.id.cancel_btn).performClick();
    }

    /** A tap on the view, and the main looper run after it as between a user's taps (ButterKnife drops a second tap in the same frame). */
    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The back key pressed and released. */
    protected static void pressBack(Activity a) {
        // Both events are sent so handlers on either key down or key up see a full press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Waits for a toast with that text. */
    protected static void toast(String text) {
        // Only the newest toast is read: a matching toast followed by another one does not end the
        // wait.
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? Collections.<String>emptyList() : shadowOf(tts).getSpokenTextList();
    }

    /** The timer threads alive now: the ride screens' wait and poll timers are the app's only java.util.Timers. */
    protected static Set<Thread> timers() {
        Set<Thread> alive = new HashSet<>();
        // Matches java.util.Timer's default thread names, "Timer-" followed by a number.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) alive.add(t);
        return alive;
    }

    /** The trip ends while the last screen opened is away: a state poll runs in the background, then it comes back. */
    protected void finishWhileAway(String orderNum, double fare) {
        ActivityController<?> screen = opened.get(opened.size() - 1);
        screen.pause();
        server.finishOrder(orderNum, fare);
        // Six seconds of wall time pass while the screen is paused with the finished state already
        // on the server.
        long polled = System.currentTimeMillis() + 6000;
        waitFor("a state poll in the background", () -> System.currentTimeMillis() > polled);
        screen.resume();
    }

    /** Closes the screens and waits until no timer runs but those that ran before (the set given). */
    protected void closeScreens(Set<Thread> timersBefore) {
        closeScreens();
        // Timers started by these screens must all end; those in the given set may stay or end.
        waitFor("the screens' timers to end", () -> timersBefore.containsAll(timers()));
    }

    protected static String title(Activity a) {
        return String.valueOf(a.getTitle());
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text((TextView) a.findViewById(id));
    }
}
