package com.sydetro.user.pinche_from_mingdi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sydetro.server.Store;
import com.sydetro.user.CarpoolHost;
import com.sydetro.user.R;

import org.junit.After;

import static org.junit.Assert.assertTrue;

/** The carpool screens as the tests drive them: a passenger books from the device's place, a driver of the line takes the order. */
abstract class CarpoolScreens extends CarpoolHost {

    static final String PHONE = "13800000025";
    /**
     * These are read once, at class load, and are the home position every test is returned to.
     */
    static final String LATITUDE = System.getProperty("amap.latitude"), LONGITUDE = System.getProperty("amap.longitude");

    @After
    public void home() {
        // Tests that move the device would otherwise leave later tests at another place.
        place(LATITUDE, LONGITUDE);
    }

    /** Moves the device (the location stand-in reads these). */
    static void place(String latitude, String longitude) {
        // Set both values before a screen opens. The place is read when the carpool screen checks
        // its start.
        System.setProperty("amap.latitude", latitude);
        System.setProperty("amap.longitude", longitude);
    }

    CarpoolActivity openCarpool() {
        CarpoolActivity a = open(CarpoolActivity.class, new Intent());
        // areaOpen 1 means the place lies in an open area. The other tests show 0 (not open) and 2
        // (areas to board in).
        waitFor("the start area check", () -> a.getAreaOpen() == 1);
        return a;
    }

    /** Picks the end through the city list and the place list; returns the place's name. */
    String pickEnd(CarpoolActivity a, int place) {
        click(a, R.id.tv_end_location);
        SelectCityActivity cities = next(a, SelectCityActivity.class);
        RecyclerView cityList = (RecyclerView) cities.findViewById(R.id.mRecyclerView);
        waitFor("the cities", () -> cityList.getAdapter().getItemCount() > 1);
        click(row(cityList, 0));
        SelectLocationActivity places = next(cities, SelectLocationActivity.class);
        RecyclerView placeList = (RecyclerView) places.findViewById(R.id.mRecyclerView);
        waitFor("the places", () -> placeList.getAdapter().getItemCount() > 2);
        View row = row(placeList, place);
        String name = ((TextView) row.findViewById(R.id.tv_location_1)).getText().toString();
        click(row);
        // Screens are closed in reverse order: places, then cities.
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
        // Driver ids are scanned from 5001 upward with no end. This relies on a carpool driver of
        // the line existing.
        for (int id = 5001; ; id++) {
            Store.Driver d = server.driver(id);
            if (d.kind == Store.Driver.CARPOOL && d.lineId == line) return id;
        }
    }

    /** Books with the push socket connected; the driver then accepts. */
    CarpoolActivity accepted() {
        CarpoolActivity a = book();
        // The accept reaches the screen over the push socket. It is connected once and kept for
        // later calls.
        if (push == null) connect();
        assertTrue(server.carpoolAccept(a.getOrderNo(), driverOf(a.getOrderNo())));
        waitFor("the driver", () -> a.getState() == 1);
        return a;
    }

    /** Pays through the pay dialog with Alipay, answered paid, and the gateway tells the backend. */
    void pay(CarpoolActivity a) {
        installAlipay();
        click(a, R.id.btn_pay);
        View pay = dialog(a, "PayDialog");
        click(pay.findViewById(R.id.rl_alipay));
        // This must be set before the confirm, and it covers that one Alipay answer only.
        PayTask.setNextResultStatus("9000");
        click(pay.findViewById(R.id.tv_confirm));
        waitFor("the payment", () -> a.getState() == 2);
        // The app's success alone does not mark the order paid on the backend.
        server.payOrder(a.getOrderNo());
    }

    /** Drives the paid trip to its end; answers its order number, which the screen drops at the end. */
    String finish(CarpoolActivity a) {
        String orderNo = a.getOrderNo();
        // The backend steps run in trip order: arrived, on board, finished.
        server.carpoolArrived(orderNo);
        server.carpoolOnBoard(orderNo);
        server.carpoolFinish(orderNo);
        waitFor("the end of the trip", () -> a.getState() == -1);
        return orderNo;
    }

    /** Another passenger at the place books, is taken by the line's first driver and pays; the screens close. */
    void fellow(String phone, String latitude, String longitude) {
        place(latitude, longitude);
        logIn(phone);
        // accepted() connects the push socket for this login. It is destroyed and cleared below so
        // the next accepted() connects for the main login.
        pay(accepted());
        closeScreens();
        push.destroy();
        push = null;
        // The device is moved back home before the main passenger books.
        place(LATITUDE, LONGITUDE);
    }
}
