/*
 * Exercises the taxi screen against the test server: choosing the passenger count, placing an
 * order, a driver accepting and moving, arrival, boarding, finishing, and cancels from either
 * side. The private helpers chain in call order. hail logs in, connects and opens the screen. call
 * places the order and waits for the waiting title. accepted has the nearest driver take the
 * current ride and waits for the pickup title. The tests then trigger driver moves, arrival and
 * the finish on the server and wait for the screen's titles and labels to follow.
 */
package com.sydetro.user.activity.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.sydetro.server.Store;
import com.sydetro.user.R;
import com.sydetro.user.RideTest;
import com.sydetro.user.activity.CancelPayActivity;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.activity.SearchActivity;
import com.sydetro.user.dialog.SelectNumberDialog;
import com.sydetro.user.entity.Driver;
import com.sydetro.user.entity.OrderDetail;

import org.junit.Test;

import java.time.Duration;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaxiActivityTest extends RideTest {

    /**
     * Returns only once the call button is shown, so the caller can tap it right away.
     */
    private TaxiActivity hail(String phone) {
        logIn(phone);
        connect();
        TaxiActivity taxi = open(TaxiActivity.class, fromMain(0, TaxiActivity.class));
        waitFor("the call button", () -> taxi.findViewById(R.id.btn_call).isShown());
        return taxi;
    }

    private void call(TaxiActivity taxi) {
        tap(taxi, R.id.btn_call);
        waitFor("the order", () -> "等待应答".equals(title(taxi)));
        polled(taxi);
    }

    /**
     * Takes the order most recently returned by ride() and lets the driver nearest at that moment
     * accept it. It returns the order number for the later server calls.
     */
    private String accepted(TaxiActivity taxi) {
        String orderNum = ride().orderNum;
        server.acceptOrder(orderNum, server.nearestDriver(orderNum));
        waitFor("the driver", () -> "等待接驾".equals(title(taxi)));
        return orderNum;
    }

    @Test
    public void anotherDestinationCountsOnePassengerAgain() {
        Set<Thread> timers = timers();
        TaxiActivity taxi = hail("13800000009");
        tap(taxi, R.id.tv_people_num);
        waitFor("the number picker", () -> picker(taxi) != null);
        // This is the same 300-pixel leftward drag that selects three passengers in the next test.
        // The destination pick below must undo that choice.
        drag(picker(taxi).getView().findViewById(R.id.wheelview), -300);
        picker(taxi).getView().findViewById(R.id.determine).performClick();
        tap(taxi, R.id.tv_end_location);
        pick(taxi, started(taxi, SearchActivity.class));
        // Picking a new destination sets the count back to one, so the order placed next must
        // carry num 1.
        assertEquals("1人", text(taxi, R.id.tv_people_num));
        call(taxi);
        assertEquals(1, ride().num);
        // the waiting order's timers (one state poll, not two, and the wait) end with the screen
        closeScreens(timers);
    }

    @Test
    public void hailsATaxiForThreeAndFollowsTheTrip() {
        TaxiActivity taxi = hail("13800000001");
        tap(taxi, R.id.tv_people_num);
        waitFor("the number picker", () -> picker(taxi) != null);
        View wheel = picker(taxi).getView().findViewById(R.id.wheelview);
        drag(wheel, -300);
        picker(taxi).getView().findViewById(R.id.determine).performClick();
        assertEquals("3人", text(taxi, R.id.tv_people_num));
        call(taxi);
        Store.Ride ride = ride();
        assertEquals(1, ride.carType);
        assertEquals(3, ride.num);
        assertEquals(TO_NAME, ride.endLoc);
        assertTrue(taxi.getRightButton(0).isShown());
        // Pressing back while the order waits for a driver must leave the screen open.
        pressBack(taxi);
        assertFalse(taxi.isFinishing());

        accepted(taxi);
        Store.Driver driver = server.driver(ride.driverId);
        assertTrue(taxi.findViewById(R.id.driver_info).isShown());
        assertEquals(driver.name + " " + driver.carNum, text(taxi, R.id.tv_driver_name));
        assertTrue(spoken().contains("已有司机抢单"));
        // 0.009 degrees of latitude is about 1 km, because one degree is roughly 111 km. The label
        // shows this distance to two decimals as 1.00 km.
        server.driverPosition(driver.id, ride.startLat + 0.009, ride.startLon);
        waitFor("the driver's distance", () -> text(taxi, R.id.tv_msg_1).equals("距您1.00公里"));
        server.driverArrived(ride.orderNum);
        waitFor("the arrival", () -> "到达预约地点".equals(title(taxi)));
        assertTrue(spoken().contains("司机已到达预约地"));
        server.passengerOnBoard(ride.orderNum);
        waitFor("the trip", () -> "正在为您服务".equals(title(taxi)));
        assertFalse(taxi.getRightButton(0).isShown());
        // 0.018 degrees short of the destination is about 2 km, so the label must read 2.00 km
        // left.
        server.driverPosition(driver.id, TO_LAT - 0.018, TO_LON);
        waitFor("the distance left", () -> text(taxi, R.id.tv_msg_1).equals("距离终点2.00公里"));

        // Finishing with 23.5 must start the detail screen with order state 1 and that amount.
        server.finishOrder(ride.orderNum, 23.5);
        Intent detail = started(taxi, OrderDetailActivity.class);
        OrderDetail order = (OrderDetail) detail.getSerializableExtra("orderDetail");
        assertEquals(1, order.getState());
        assertEquals(23.5, order.getOrderMoney(), 0);
        // Returning RESULT_OK from the detail screen finishes the taxi screen.
        shadowOf(taxi).receiveResult(detail, Activity.RESULT_OK, null);
        assertTrue(taxi.isFinishing());
    }

    @Test
    public void hailingBeforeLoggingInOpensTheLoginFirst() {
        TaxiActivity taxi = open(TaxiActivity.class, fromMain(0, TaxiActivity.class));
        waitFor("the call button", () -> taxi.findViewById(R.id.btn_call).isShown());
        tap(taxi, R.id.btn_call);
        Intent login = started(taxi, LoginActivity.class);
        logIn("13800000005");
        // The login screen's result is delivered with code 104 after logging in, and the call that
        // follows must then place an order normally.
        shadowOf(taxi).receiveResult(login, 104, null);
        call(taxi);
        assertEquals(1, ride().carType);
    }

    @Test
    public void cancellingWhileWaitingOrInTheFirstMinutesIsFree() {
        TaxiActivity taxi = hail("13800000002");
        call(taxi);
        taxi.getRightButton(0).performClick();
        assertEquals("您确定要取消订单吗？", dialogText(taxi));
        // Confirming a cancel while the order still waits for a driver resets the screen and hides
        // the cancel button.
        confirm(taxi);
        waitFor("the screen to reset", () -> "出租车".equals(title(taxi)));
        assertEquals(4, ride().state());
        assertFalse(taxi.getRightButton(0).isShown());

        tap(taxi, R.id.tv_end_location);
        pick(taxi, started(taxi, SearchActivity.class));
        call(taxi);
        accepted(taxi);
        taxi.getRightButton(0).performClick();
        // Right after acceptance the quoted fee is 0.00, and the server records no penalty.
        assertTrue(dialogText(taxi).contains("需支付0.00元违约费"));
        confirm(taxi);
        waitFor("the screen to reset", () -> "出租车".equals(title(taxi)));
        assertEquals(4, ride().state());
        assertEquals(0, ride().penalty, 0);
    }

    @Test
    public void cancellingLaterOwesTheFeeAndOpensItsPayment() {
        TaxiActivity taxi = hail("13800000003");
        call(taxi);
        accepted(taxi);
        // Five minutes later on the server clock, the quoted fee becomes 5.00.
        server.advanceClock(Duration.ofMinutes(5).toMillis());
        taxi.getRightButton(0).performClick();
        assertTrue(dialogText(taxi).contains("需支付5.00元违约费"));
        // Declining the dialog must leave the order untouched, still at state 0.
        decline(taxi);
        waitFor("the dialog to close", () -> noDialog(taxi));
        assertEquals(0, ride().state());

        taxi.getRightButton(0).performClick();
        confirm(taxi);
        // A confirmed paid cancel starts the payment screen, with the fee as orderMoney and a
        // driver extra that names this order. The ride's error state becomes 10.
        Intent pay = started(taxi, CancelPayActivity.class);
        assertEquals(5.0, pay.getDoubleExtra("orderMoney", 0), 0);
        assertEquals(ride().orderNum, ((Driver) pay.getSerializableExtra("driver")).getOrderNum());
        assertEquals(10, ride().errState());
        waitFor("the screen to reset", () -> "出租车".equals(title(taxi)));
    }

    @Test
    public void aDriverWhoCancelsIsToldAndTheScreenResets() {
        TaxiActivity taxi = hail("13800000004");
        call(taxi);
        String orderNum = accepted(taxi);
        server.driverCancel(orderNum, "车辆故障，无法前往");
        // The driver's reason is shown in the dialog word for word.
        assertEquals("车辆故障，无法前往", dialogText(taxi));
        confirm(taxi);
        waitFor("the screen to reset", () -> "出租车".equals(title(taxi)));
        assertFalse(taxi.findViewById(R.id.driver_info).isShown());
    }

    /**
     * Returns the picker only when it is a SelectNumberDialog whose view exists; otherwise it
     * returns null. This lets the waits above poll until the picker can be used.
     */
    private static Fragment picker(TaxiActivity taxi) {
        Fragment f = taxi.getSupportFragmentManager().findFragmentByTag("selectNumDialog");
        return f instanceof SelectNumberDialog && f.getView() != null ? f : null;
    }

    /** A finger sliding the wheel dx pixels, then the looper's clock running while it settles. */
    private static void drag(View wheel, float dx) {
        // All four events share the down time t. The two moves, at half and then full distance 400
        // ms apart, give the wheel a speed before the finger lifts at 1200 ms.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Running the main looper for two seconds lets the wheel's scroll settle before the choice
        // is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
