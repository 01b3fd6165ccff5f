package com.sydetro.user.activity.travel;

import com.sydetro.user.R;
import com.sydetro.user.RideTest;
import com.sydetro.user.activity.SearchActivity;
import com.sydetro.user.net.HttpManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        tap(fast, R.id.btn_call);
        waitFor("the order", () -> "等待应答".equals(title(fast)));
        polled(fast);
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
}
