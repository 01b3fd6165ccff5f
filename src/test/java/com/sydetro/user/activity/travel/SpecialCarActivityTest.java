/*
 * Drives the special-car screen through the helpers inherited from RideTest: it reads the fare
 * label, taps the class buttons, places an order, and then steers that order from the server side
 * while checking the screen and the stored ride. The timed tests take a snapshot of the live timer
 * threads first and pass it to closeScreens when they finish. The last test lets the trip end
 * while the screen is away, and it expects the order detail screen to start when the screen
 * returns.
 */
package com.sydetro.user.activity.travel;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.sydetro.server.Store;
import com.sydetro.user.R;
import com.sydetro.user.RideTest;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.entity.OrderDetail;

import org.junit.Test;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpecialCarActivityTest extends RideTest {

    /**
     * Parses the fare by dropping the fixed label prefix and the final unit character, so that
     * only the number is left. For example, the prefix, then 35.5, then one trailing character
     * gives 35.5. A label in any other shape makes substring or parseDouble throw, which fails the
     * test.
     */
    private static double price(SpecialCarActivity car) {
        String t = text(car, R.id.tv_price);
        return Double.parseDouble(t.substring("打车费约".length(), t.length() - 1));
    }

    /**
     * Taps a class button and waits until the label differs from the previous fare, so the value
     * returned belongs to the new class and is not a stale read. If two classes cost the same,
     * this wait can never succeed.
     */
    private static double repriced(SpecialCarActivity car, int classButton, double before) {
        tap(car, classButton);
        waitFor("the new fare", () -> price(car) != before);
        return price(car);
    }

    @Test
    public void theClassButtonsPriceTheTripAndTheOrderTakesTheChosenClass() {
        Set<Thread> timers = timers();
        logIn("13800000011");
        SpecialCarActivity car = open(SpecialCarActivity.class, fromMain(1, SpecialCarActivity.class));
        // The fare is parsed only after its label is shown.
        waitFor("the fare", () -> car.findViewById(R.id.tv_price).isShown());
        double comfort = price(car);
        double business = repriced(car, R.id.iv_business_car, comfort);
        double luxury = repriced(car, R.id.iv_luxury_car, business);
        // The fares must rise strictly from comfort to business to luxury.
        assertTrue(comfort < business && business < luxury);

        tap(car, R.id.btn_call);
        waitFor("the order", () -> "等待应答".equals(title(car)));
        Store.Ride ride = ride();
        // Luxury was the last class tapped, so the placed order must carry car type 2 and special
        // type 2.
        assertEquals(2, ride.carType);
        assertEquals(2, ride.speType);
        // The order's money must equal the last fare shown, compared with a delta of 0.
        assertEquals(luxury, ride.orderMoney, 0);
        assertEquals("奔驰E级", server.driver(server.nearestDriver(ride.orderNum)).model);

        // no push connection: the five-second state poll brings the driver
        server.acceptOrder(ride.orderNum, server.nearestDriver(ride.orderNum));
        waitFor("the polled driver", () -> "等待接驾".equals(title(car)));
        assertEquals("奔驰E级", text(car, R.id.tv_car_style));
        car.getRightButton(0).performClick();
        confirm(car);
        waitFor("the free cancel", () -> "专车".equals(title(car)));
        // After the free cancel, the stored ride must read state 4, as it does after the taxi
        // tests' cancels.
        assertEquals(4, ride().state());
        // the order restarted the state poll instead of adding a second one: no timer outlives the screen
        closeScreens(timers);
    }

    @Test
    public void aResumedOrderMarksItsPickupOnTheMap() {
        Set<Thread> timers = timers();
        logIn("13800000012");
        acceptedOrder(2);
        SpecialCarActivity car = open(SpecialCarActivity.class, resumeFromMain(SpecialCarActivity.class));
        assertEquals("等待接驾", title(car));
        Store.Ride ride = ride();
        MapView map = (MapView) car.findViewById(R.id.map);
        boolean pickup = false;
        for (Marker m : map.getMap().getMapScreenMarkers())
            pickup |= m.getTitle() == null && m.getPosition().latitude == ride.startLat && m.getPosition().longitude == ride.startLon;
        assertTrue(pickup);
        // its state poll ends with the screen
        closeScreens(timers);
    }

    @Test
    public void aTripEndingWhileTheScreenIsAwayOpensItsDetailOnReturn() {
        logIn("13800000014");
        String orderNum = acceptedOrder(2);
        server.passengerOnBoard(orderNum);
        SpecialCarActivity car = open(SpecialCarActivity.class, resumeFromMain(SpecialCarActivity.class));
        // The order finishes while the screen is away, so the detail screen has to be started when
        // the screen returns.
        finishWhileAway(orderNum, 40);
        // The finished order travels as the serializable extra orderDetail, and its number must
        // match the order that was accepted.
        OrderDetail order = (OrderDetail) started(car, OrderDetailActivity.class).getSerializableExtra("orderDetail");
        assertEquals(orderNum, order.getOrderNum());
    }
}
