package com.sydetro.user.pinche_from_mingdi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sydetro.server.Store;
import com.sydetro.user.CarpoolUser;
import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.sydetro.user.netty.CoreService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The carpool screens as the tests drive them: a passenger books from the device's place, a driver of the line takes the order. */
abstract class CarpoolScreens extends HostTest {

    static final String PHONE = "13800000025";
    static final String LATITUDE = System.getProperty("amap.latitude"), LONGITUDE = System.getProperty("amap.longitude");
    final List<ActivityController<?>> opened = new ArrayList<>();
    ServiceController<CoreService> push;
    int userId;

    @After
    public void close() {
        closeScreens();
        if (push != null) push.destroy();
        place(LATITUDE, LONGITUDE);
    }

    /** Moves the device (the location stand-in reads these). */
    static void place(String latitude, String longitude) {
        System.setProperty("amap.latitude", latitude);
        System.setProperty("amap.longitude", longitude);
    }

    void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The screen the activity asked for, opened with the app's own intent. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, shadowOf(from).getNextStartedActivity());
    }

    /** Hands the finished screen's result back to the one that opened it. */
    static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static View dialog(FragmentActivity a, String tag) {
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    CarpoolActivity openCarpool() {
        CarpoolActivity a = open(CarpoolActivity.class, new Intent());
        waitFor("the start area check", () -> a.getAreaOpen() == 1);
        return a;
    }

    /** Picks the end through the city list and the place list; returns the place's name. */
    String pickEnd(CarpoolActivity a, int place) {
        click(a, R.id.tv_end_location);
        SelectCityActivity cities = next(a, SelectCityActivity.class);
        RecyclerView cityList = (RecyclerView) cities.findViewById(R.id.mRecyclerView);
        waitFor("the cities", () -> cityList.getAdapter().getItemCount() > 1);
        click(CarpoolUser.row(cityList, 0));
        SelectLocationActivity places = next(cities, SelectLocationActivity.class);
        RecyclerView placeList = (RecyclerView) places.findViewById(R.id.mRecyclerView);
        waitFor("the places", () -> placeList.getAdapter().getItemCount() > 2);
        View row = CarpoolUser.row(placeList, place);
        String name = ((TextView) row.findViewById(R.id.tv_location_1)).getText().toString();
        click(row);
        back(cities, places);
        back(a, cities);
        waitFor("the fare", () -> text(a, R.id.tv_price).startsWith("拼车费用"));
        return name;
    }

    /** Asks for a seat from the device's place; the order waits for a driver. */
    CarpoolActivity book() {
        CarpoolActivity a = openCarpool();
        pickEnd(a, 0);
        click(a, R.id.btn_call);
        waitFor("the order", () -> a.getState() == 0);
        return a;
    }

    Store.Carpool order(String orderNo) {
        for (Store.Carpool c : server.carpoolOrders(userId)) if (c.orderNo.equals(orderNo)) return c;
        throw new AssertionError("no order " + orderNo);
    }

    /** The first carpool driver of the order's line. */
    int driverOf(String orderNo) {
        int line = order(orderNo).lineId;
        for (int id = 5001; ; id++) {
            Store.Driver d = server.driver(id);
            if (d.kind == Store.Driver.CARPOOL && d.lineId == line) return id;
        }
    }

    /** Books with the push socket connected; the driver then accepts. */
    CarpoolActivity accepted() {
        CarpoolActivity a = book();
        if (push == null) push = CarpoolUser.connect(server, userId);
        assertTrue(server.carpoolAccept(a.getOrderNo(), driverOf(a.getOrderNo())));
        waitFor("the driver", () -> a.getState() == 1);
        return a;
    }

    static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    /** Pays through the pay dialog with Alipay, answered paid, and the gateway tells the backend. */
    void pay(CarpoolActivity a) {
        installAlipay();
        click(a, R.id.btn_pay);
        View pay = dialog(a, "PayDialog");
        click(pay.findViewById(R.id.rl_alipay));
        PayTask.setNextResultStatus("9000");
        click(pay.findViewById(R.id.tv_confirm));
        waitFor("the payment", () -> a.getState() == 2);
        server.payOrder(a.getOrderNo());
    }

    /** Another passenger at the place books, is taken by the line's first driver and pays; the screens close. */
    void fellow(String phone, String latitude, String longitude) {
        place(latitude, longitude);
        userId = CarpoolUser.login(server, phone);
        pay(accepted());
        closeScreens();
        push.destroy();
        push = null;
        place(LATITUDE, LONGITUDE);
    }
}
