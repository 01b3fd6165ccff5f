/*
 * Drives the main map screen under Robolectric against the in-process backend that HostTest starts
 * for each test, with orders placed and advanced through MainJobs and BackendServer calls. Each
 * test builds MainActivity, then waits on the main looper until the map's driver markers, the
 * pickup text or a started intent appear. Driver markers are told apart from other markers by
 * their non-empty title, which holds the backend driver id, so kinds and assertDrivers can look
 * each driver up on the server. Intents the screen starts are read through its shadow, and each
 * read consumes one, so every check reads the next one in order.
 */
package com.sydetro.user;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.sydetro.server.Store;
import com.sydetro.user.activity.CancelPayActivity;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.activity.SearchActivity;
import com.sydetro.user.activity.travel.DesignatedDriverActivity;
import com.sydetro.user.activity.travel.FastCarActivity;
import com.sydetro.user.activity.travel.SpecialCarActivity;
import com.sydetro.user.activity.travel.TaxiActivity;
import com.sydetro.user.entity.Driver;
import com.sydetro.user.entity.OrderDetail;
import com.sydetro.user.net.HttpManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main map: pickup by location and map moves, nearby drivers per tab, destination search, resuming an order. */
@Config(qualifiers = "w1000dp-h1800dp-mdpi") // a map showing the county's drivers a few km around
public class MainActivityTest extends HostTest {

    /**
     * The place name the pickup shows at the run's location fix; the no-fix test sets the device
     * location to this name explicitly before locating again.
     */
    private static final String HERE = "蓬安县政府";

    @Before
    public void permissionsGranted() {
        // Granted before every test so the screens reach their location and map work instead of
        // stopping at a permission request.
        MainJobs.grantPermissions();
    }

    @Test
    public void locatingAndMovingTheMapSetThePickup() {
        MainActivity main = start();
        assertEquals(HERE, main.tvStartLocation.getText().toString());

        // Moving the centre away from the fix makes the screen name the new pickup by street
        // address, not by raw coordinates, as the next two checks show.
        drag(main, 200);
        waitFor("the street address", () -> main.tvStartLocation.getText().toString().startsWith("南充市蓬安县("));
        assertFalse(main.tvStartLocation.getText().toString().contains("(31.029600,"));

        // The locate button goes back to the device fix, so the name returns to HERE.
        main.ibLocation.performClick();
        waitFor("the place at the device", () -> HERE.equals(main.tvStartLocation.getText().toString()));
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedOnStart() {
        server.setVersion("1.0.1", "http://127.0.0.1:8060/gckd/app-1.0.1.apk", "修复已知问题");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.0.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void withoutAFixTheMapWaitsForTheNextLocate() {
        // A fix at 0,0 with an empty area code: the screen shows the location's name but has no
        // area, so a drag must not rename the pickup.
        AMapLocationClient.setDeviceLocation(0, 0, "", "", "无信号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the location's name", () -> "无信号".equals(main.tvStartLocation.getText().toString()));
        drag(main, 200);
        // Half a second of looper runs gives any reverse geocode time to land before the name is
        // checked as unchanged.
        idle(500);
        assertEquals("无信号", main.tvStartLocation.getText().toString());

        // A real fix in area 511323; locating again now brings both the name and the drivers.
        AMapLocationClient.setDeviceLocation(MainJobs.LAT, MainJobs.LON, "511323", "蓬安县", HERE);
        main.ibLocation.performClick();
        waitFor("the geocoded pickup", () -> !drivers(main).isEmpty());
        assertEquals(HERE, main.tvStartLocation.getText().toString());
    }

    @Test
    public void eachTabShowsItsOwnNearbyDrivers() {
        MainActivity main = start();
        // Tab 0 starts on one driver of kind 1; each later tab must replace the markers with its
        // own kind.
        assertDrivers(main, 1, 1);

        tab(main, 1);
        waitFor("the special cars", () -> kinds(main).contains(2));
        assertDrivers(main, 2, 3);

        tab(main, 2);
        // Tab 2 is refused in this area with a toast and leaves the map empty.
        assertEquals("该区域此功能未开通！", ShadowToast.getTextOfLatestToast());
        assertTrue(drivers(main).isEmpty());

        tab(main, 3);
        waitFor("the designated drivers", () -> kinds(main).contains(3));
        assertDrivers(main, 3, 1);

        // Reset so the tab 4 toast is known to come from that click and not from tab 2.
        ShadowToast.reset();
        tab(main, 4);
        assertEquals("该区域此功能未开通！", ShadowToast.getTextOfLatestToast());
        // Tab 4 keeps the previous tab's kind-3 markers on screen.
        assertDrivers(main, 3, 1);
        // Bus booking has no cars: a move of the map asks for none, so no fast car (type 0) shows.
        drag(main, 200);
        waitFor("the street address", () -> main.tvStartLocation.getText().toString().startsWith("南充市蓬安县("));
        idle(500);
        assertFalse(kinds(main).contains(0));
        assertEquals("从这里上车", main.tvMsg1.getText().toString());
    }

    @Test
    public void awayFromTheDriversOrOutsideTheAreaTheMapSaysSo() {
        MainActivity main = start();
        drag(main, 2500); // about 10 km north: still the county, no free car within 5 km
        waitFor("the refusal", () -> "附近暂无空闲车辆".equals(main.tvMsg1.getText().toString()));
        assertTrue(drivers(main).isEmpty());

        drag(main, 8000); // some 40 km north: no service area
        waitFor("the refusal", () -> "该区域暂未开通服务".equals(main.tvMsg1.getText().toString()));

        // the drivers left off the screen at the first refusal show again as soon as the map is back: wait for the reply
        main.ibLocation.performClick();
        waitFor("the drivers again", () -> "从这里上车".equals(main.tvMsg1.getText().toString()));
        assertFalse(drivers(main).isEmpty());
    }

    @Test
    public void aSearchedDestinationOpensTheScreenOfTheTab() {
        MainActivity main = start();
        main.tvEndLocation.performClick();
        // The destination opens the search screen for result with request code 101; the pickup
        // uses 100, as the next test shows.
        ShadowActivity.IntentForResult toSearch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, toSearch.requestCode);
        Intent picked = pick(toSearch.intent, "相如广场");
        assertEquals(102, picked.getIntExtra("resultCode", 0));

        int[] tabs = {0, 1, 2, 3};
        Class<?>[] screens = {TaxiActivity.class, SpecialCarActivity.class, TaxiActivity.class, DesignatedDriverActivity.class};
        // Tabs 0 and 2 both open the taxi screen; every trip carries the area code, both names and
        // both points from the fix and the search.
        for (int i = 0; i < tabs.length; i++) {
            tab(main, tabs[i]);
            // The same search result is fed again for each tab, so the started screen depends only
            // on the current tab.
            shadowOf(main).receiveResult(toSearch.intent, 102, picked);
            Intent trip = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), trip.getComponent().getClassName());
            assertTrue(trip.getBooleanExtra("isFromMain", false));
            assertEquals("511323", trip.getStringExtra("areaCode"));
            assertEquals(HERE, trip.getStringExtra("startLocation"));
            assertEquals("相如广场", trip.getStringExtra("endLocation"));
            LatLonPoint end = trip.getParcelableExtra("endLatLng");
            assertEquals(picked.getDoubleExtra("latitude", 0), end.getLatitude(), 1e-9);
            assertEquals(MainJobs.LAT, ((LatLonPoint) trip.getParcelableExtra("startLatLng")).getLatitude(), 1e-9);
        }
        tab(main, 4);
        // Cleared first, so the null below proves tab 4 opens nothing for a destination.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(toSearch.intent, 102, picked);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSearchedPickupKeepsItsNameAndPoint() {
        MainActivity main = start();
        main.tvStartLocation.performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, toSearch.requestCode);
        Intent picked = pick(toSearch.intent, "蓬安汽车站");
        shadowOf(main).receiveResult(toSearch.intent, 102, picked);
        waitFor("the searched pickup", () -> "蓬安汽车站".equals(main.tvStartLocation.getText().toString()));

        main.tvEndLocation.performClick();
        // The destination result starts the trip at once, and that trip must carry the searched
        // pickup's name and point instead of the fix.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 102, pick(toSearch.intent, "相如广场"));
        Intent trip = shadowOf(main).getNextStartedActivity();
        assertEquals("蓬安汽车站", trip.getStringExtra("startLocation"));
        assertEquals(picked.getDoubleExtra("latitude", 0), ((LatLonPoint) trip.getParcelableExtra("startLatLng")).getLatitude(), 1e-9);
    }

    @Test
    public void startingResumesTheUnfinishedOrderOnItsScreen() {
        // Logs in through MainJobs, which saves this user as the app's current one; every later
        // resumed() screen belongs to the last user logged in.
        int taxiUser = MainJobs.login(server, "13800000010");
        ActivityController<MainActivity> idle = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the map first, so the order placed next is found only through the refetch on
        // resume.
        waitFor("the map", () -> !drivers(idle.get()).isEmpty());
        String taxi = MainJobs.rideOrder(taxiUser, 1, -1);
        idle.pause().resume(); // back on the main screen: its page data is pulled again
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent it consumed, since
        // getNextStartedActivity removes it from the queue.
        waitFor("the order's screen", () -> (next[0] = shadowOf(idle.get()).getNextStartedActivity()) != null);
        assertTrip(next[0], TaxiActivity.class, taxi, 0);
        assertNull(shadowOf(idle.get()).getNextStartedActivity()); // nothing opened before the order

        // The backend moves the taxi order through accepted, arrived and on board; each fresh main
        // screen must resume it with state 1, 2 and 3.
        int driverId = server.nearestDriver(taxi);
        server.acceptOrder(taxi, driverId);
        Intent accepted = resumed();
        assertTrip(accepted, TaxiActivity.class, taxi, 1);
        assertEquals(driverId, ((Driver) accepted.getSerializableExtra("driver")).getDriverId());
        server.driverArrived(taxi);
        assertTrip(resumed(), TaxiActivity.class, taxi, 2);
        server.passengerOnBoard(taxi);
        assertTrip(resumed(), TaxiActivity.class, taxi, 3);
        // Once finished at 18.5 the order is unpaid, so the main screen opens the order detail
        // instead of the taxi screen.
        server.finishOrder(taxi, 18.5);
        Intent unpaid = resumed();
        assertEquals(OrderDetailActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals(taxi, ((OrderDetail) unpaid.getSerializableExtra("orderDetail")).getOrderNum());
        // The default true makes this check fail unless the screen set the extra to false.
        assertFalse(unpaid.getBooleanExtra("isEvaClose", true));

        String fast = MainJobs.rideOrder(MainJobs.login(server, "13800000011"), 0, -1);
        assertTrip(resumed(), FastCarActivity.class, fast, 0);

        String designated = MainJobs.rideOrder(MainJobs.login(server, "13800000012"), 3, -1);
        server.acceptOrder(designated, server.nearestDriver(designated));
        assertTrip(resumed(), DesignatedDriverActivity.class, designated, 1);

        int specialUser = MainJobs.login(server, "13800000013");
        // A special car order with speType 1; cancelling it after the driver arrived leaves a
        // penalty, so the main screen opens CancelPayActivity with the stored amount.
        String special = MainJobs.rideOrder(specialUser, 2, 1);
        assertTrip(resumed(), SpecialCarActivity.class, special, 0);
        server.acceptOrder(special, server.nearestDriver(special));
        server.driverArrived(special);
        MainJobs.request(HttpManager.cancelOrder(special, 2));
        Intent penalty = resumed();
        assertEquals(CancelPayActivity.class.getName(), penalty.getComponent().getClassName());
        // The penalty is read from the backend's record of the user's ride orders, so the screen's
        // amount is compared with what the server charged.
        Store.Ride ride = server.rideOrders(specialUser).get(0);
        assertTrue(ride.penalty > 0);
        assertEquals(ride.penalty, penalty.getDoubleExtra("orderMoney", 0), 1e-9);
        assertEquals(special, ((Driver) penalty.getSerializableExtra("driver")).getOrderNum());
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen after its first fix, its pickup named and the drivers around it shown. */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the nearby drivers", () -> !drivers(main).isEmpty());
        return main;
    }

    /** What the main screen opens when it starts for the logged-in user. */
    private Intent resumed() {
        // A fresh screen per call, so it starts with an empty intent queue and the first intent it
        // opens is the one for the current user's order.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor("the order's screen", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    private void assertTrip(Intent intent, Class<?> screen, String orderNum, int state) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The default -2 makes a missing state extra fail, distinct from any state the tests
        // expect (0 to 3).
        assertEquals(state, intent.getIntExtra("state", -2));
        // The order number travels inside the Driver extra, even for a new order with no driver
        // yet.
        assertEquals(orderNum, ((Driver) intent.getSerializableExtra("driver")).getOrderNum());
    }

    /** Types the place into the search screen the intent opens and taps its tip; the screen's result. */
    private Intent pick(Intent toSearch, String place) {
        // Built with the very intent MainActivity started, so the search screen sees the same
        // request extras.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        EditText field = (EditText) search.findViewById(R.id.et_search_content);
        field.setText(place);
        LinearLayout rows = (LinearLayout) search.findViewById(R.id.ll_location_adaptive);
        // Tips arrive asynchronously after the text is typed; the first row is clicked once any
        // has been added.
        waitFor("the tip", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        // The result code is copied into the intent so the caller can check it; receiveResult
        // still takes it as its own argument.
        result.putExtra("resultCode", shadowOf(search).getResultCode());
        return result;
    }

    /**
     * The tab views sit inside ct_tab's first child, in order, so position picks the tab by index.
     */
    private static void tab(MainActivity main, int position) {
        ((ViewGroup) main.ct_tab.getChildAt(0)).getChildAt(position).performClick();
    }

    /** Drags the map down by dy pixels: the centre moves north. */
    private static void drag(MainActivity main, float dy) {
        View map = main.mMapView;
        long t = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        // Down at the centre, a move halfway, then up at the full dy, 10 ms apart, form one drag
        // gesture; dy 2500 moves about 10 km, per the test above.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Uses waitFor as a timed loop: the condition is false until millis pass, and the main
        // looper runs on every round in the meantime.
        waitFor("a while", () -> System.currentTimeMillis() > end);
    }

    private static List<Marker> drivers(MainActivity main) {
        List<Marker> drivers = new ArrayList<>();
        // Only markers with a title count as drivers; markers without one are skipped.
        for (Marker m : main.mMapView.getMap().getMapScreenMarkers()) if (m.getTitle() != null && !m.getTitle().isEmpty()) drivers.add(m);
        return drivers;
    }

    private List<Integer> kinds(MainActivity main) {
        List<Integer> kinds = new ArrayList<>();
        // Each title is parsed as a driver id and looked up on the server, so a title that is not
        // a number throws here.
        for (Marker m : drivers(main)) kinds.add(server.driver(Integer.parseInt(m.getTitle())).kind);
        return kinds;
    }

    /** The map shows count drivers, all of that car type, each at the driver's place in the county. */
    private void assertDrivers(MainActivity main, int kind, int count) {
        List<Marker> drivers = drivers(main);
        assertEquals(count, drivers.size());
        for (Marker m : drivers) {
            Store.Driver d = server.driver(Integer.parseInt(m.getTitle()));
            assertEquals(kind, d.kind);
            assertEquals("511323", d.areaCode);
            // The latitude must equal the server's stored value to within 1e-9, so the marker sits
            // exactly where the backend placed the driver.
            assertEquals(d.lat, m.getPosition().latitude, 1e-9);
        }
    }
}
