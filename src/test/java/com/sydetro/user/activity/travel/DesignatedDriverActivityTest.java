package com.sydetro.user.activity.travel;

import android.content.Intent;

import com.sydetro.server.Store;
import com.sydetro.user.R;
import com.sydetro.user.RideTest;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.entity.OrderDetail;

import org.junit.Test;

import java.util.Set;

import static org.junit.Assert.assertEquals;

public class DesignatedDriverActivityTest extends RideTest {

    @Test
    public void bookADesignatedDriverAndThePollOpensTheFinishedTrip() {
        logIn("13800000021");
        DesignatedDriverActivity dd = open(DesignatedDriverActivity.class, fromMain(3, DesignatedDriverActivity.class));
        waitFor("the fare", () -> dd.findViewById(R.id.tv_price).isShown());
        String fare = text(dd, R.id.tv_price);
        tap(dd, R.id.btn_call);
        waitFor("the order", () -> "等待应答".equals(title(dd)));
        Store.Ride ride = ride();
        assertEquals(3, ride.carType);
        assertEquals(-1, ride.speType);
        assertEquals(String.format("打车费约%.2f元", ride.orderMoney), fare);

        // no push connection: each step reaches the screen through the state poll
        server.acceptOrder(ride.orderNum, server.nearestDriver(ride.orderNum));
        server.passengerOnBoard(ride.orderNum);
        waitFor("the polled trip", () -> "正在为您服务".equals(title(dd)));
        server.finishOrder(ride.orderNum, 58);
        OrderDetail order = (OrderDetail) started(dd, OrderDetailActivity.class).getSerializableExtra("orderDetail");
        assertEquals(1, order.getState());
        assertEquals(58, order.getOrderMoney(), 0);
    }

    @Test
    public void aDriverCancellingAtThePickupIsFoundByThePoll() {
        logIn("13800000022");
        String orderNum = acceptedOrder(3);
        server.driverArrived(orderNum);
        DesignatedDriverActivity dd = open(DesignatedDriverActivity.class, resumeFromMain(DesignatedDriverActivity.class));
        assertEquals("到达预约地点", title(dd));
        server.driverCancel(orderNum, "");
        Intent detail = started(dd, OrderDetailActivity.class);
        OrderDetail order = (OrderDetail) detail.getSerializableExtra("orderDetail");
        assertEquals(orderNum, order.getOrderNum());
        assertEquals(4, order.getState());
    }

    @Test
    public void aTripEndingWhileTheScreenIsAwayOpensItsDetailOnReturn() {
        logIn("13800000023");
        String orderNum = acceptedOrder(3);
        server.passengerOnBoard(orderNum);
        DesignatedDriverActivity dd = open(DesignatedDriverActivity.class, resumeFromMain(DesignatedDriverActivity.class));
        finishWhileAway(orderNum, 58);
        OrderDetail order = (OrderDetail) started(dd, OrderDetailActivity.class).getSerializableExtra("orderDetail");
        assertEquals(orderNum, order.getOrderNum());
    }

    @Test
    public void closingTheScreenMidOrderEndsItsStatePoll() {
        Set<Thread> timers = timers();
        logIn("13800000024");
        acceptedOrder(3);
        open(DesignatedDriverActivity.class, resumeFromMain(DesignatedDriverActivity.class));
        closeScreens(timers);
    }
}
