package com.sydetro.user.activity.travel;

import android.content.Intent;
import android.os.Looper;

import com.sydetro.user.R;
import com.sydetro.user.RideTest;
import com.sydetro.user.activity.SearchActivity;
import com.sydetro.user.net.HttpManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FastCarActivityTest extends RideTest {

    /** The user's fast-car order, waiting for a driver for almost two minutes, resumed from the main screen. */
    private FastCarActivity resumedNearTwoMinutes(String phone) {
        logIn(phone);
        placeOrder(0);
        server.advanceClock(115_000 - (System.currentTimeMillis() - ride().createOrderTime));
        FastCarActivity fast = open(FastCarActivity.class, resumeFromMain(FastCarActivity.class));
        assertEquals("等待应答", title(fast));
        assertEquals("当前无空闲司机，是否继续等待？", dialogText(fast));
        return fast;
    }

    @Test
    public void keepWaitingSendsTheOrderAgainUnlessItWasCancelledMeanwhile() {
        FastCarActivity fast = resumedNearTwoMinutes("13800000031");
        assertTrue(text(fast, R.id.tv_msg_1).startsWith("正为您寻找司机,等待 02:"));
        call(HttpManager.cancelOrder(ride().orderNum, 0));
        confirm(fast);
        toast("订单已取消");
        assertTrue(noDialog(fast));
    }

    @Test
    public void stoppingTheWaitCancelsAndANewFastCarCanBeBooked() {
        FastCarActivity fast = resumedNearTwoMinutes("13800000032");
        decline(fast);
        waitFor("the screen to reset", () -> "快车".equals(title(fast)));
        assertEquals(4, ride().state());

        connect();
        tap(fast, R.id.tv_end_location);
        pick(fast, started(fast, SearchActivity.class));
        waitFor("the fare", () -> fast.findViewById(R.id.btn_call).isShown());
        fast.findViewById(R.id.btn_call).performClick();
        oneByOneUntil("the order", () -> "等待应答".equals(title(fast)));
        // the first state poll lands behind the order and finds it waiting: the user's question stays
        fast.getRightButton(0).performClick();
        polled(fast);
        assertEquals("您确定要取消订单吗？", dialogText(fast));
        decline(fast);
        assertEquals(0, ride().carType);
        assertEquals(0, ride().errState());
        server.acceptOrder(ride().orderNum, server.nearestDriver(ride().orderNum));
        waitFor("the driver", () -> "等待接驾".equals(title(fast)));
        fast.getRightButton(0).performClick();
        assertEquals("司机已接单，确定要取消订单吗？", dialogText(fast));
        confirm(fast);
        waitFor("the free cancel", () -> "快车".equals(title(fast)));
        assertEquals(4, ride().state());
    }

    @Test
    public void aWaitingOrderThePollFindsUnderWayShowsTheTripAndItsTimersEndWithTheScreen() {
        Set<Thread> timers = timers();
        logIn("13800000034");
        String orderNum = placeOrder(0);
        Intent waiting = resumeFromMain(FastCarActivity.class);
        server.acceptOrder(orderNum, server.nearestDriver(orderNum));
        server.passengerOnBoard(orderNum);
        FastCarActivity fast = open(FastCarActivity.class, waiting);
        waitFor("the polled trip", () -> "正在为您服务".equals(title(fast)));
        long tick = System.currentTimeMillis() + 1500;
        waitFor("a tick of the wait", () -> System.currentTimeMillis() > tick);
        assertTrue(text(fast, R.id.tv_msg_1).startsWith("距离终点"));
        closeScreens(timers);
    }

    /** Runs the main looper one message at a time until the condition holds, so that a reply queued behind stays queued. */
    private static void oneByOneUntil(String what, BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            if (main.isIdle()) LockSupport.parkNanos(5_000_000);
            else main.runOneTask();
        }
    }
}
