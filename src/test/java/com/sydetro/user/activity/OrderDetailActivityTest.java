/*
 * Runs OrderDetailActivity through an unpaid finished trip and through an order that failed to
 * load. RideTest's helpers log in, create the trip and open screens from the intents they start.
 * The paid path shows how the screen gates each step: a missing payment method, a missing Alipay
 * app and a failed PayTask are refused in turn, and rating is refused until the server itself
 * marks the order paid.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.sydetro.server.Store;
import com.sydetro.user.R;
import com.sydetro.user.RideTest;
import com.sydetro.user.net.HttpManager;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends RideTest {

    private OrderDetailActivity unpaidTrip(String phone) {
        logIn(phone);
        finishedTrip(2, 30);
        return open(OrderDetailActivity.class, resumeFromMain(OrderDetailActivity.class));
    }

    /**
     * Adds a package to the shadow PackageManager so the screen's check for an installed app finds
     * it.
     */
    static void install(android.app.Activity a, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(a.getPackageManager()).installPackage(info);
    }

    @Test
    public void payTheFareSeeItsBreakdownThenRateTheDriver() {
        OrderDetailActivity detail = unpaidTrip("13800000041");
        Store.Ride ride = ride();
        assertEquals("30.00", text(detail, R.id.tv_amount));
        assertEquals("订单状态：待支付", text(detail, R.id.tv_order_state));
        assertEquals(server.driver(ride.driverId).name, text(detail, R.id.tv_name));
        // Back while the order is unpaid leaves the screen open; the same press at the end, after
        // rating, finishes it.
        pressBack(detail);
        assertFalse(detail.isFinishing());

        tap(detail, R.id.ll_cost_detail);
        CostDetailActivity cost = open(CostDetailActivity.class, started(detail, CostDetailActivity.class));
        assertEquals("30.00", text(cost, R.id.tv_amount));
        assertEquals("起步费（含3.00公里）", text(cost, R.id.tv_start_money));
        assertEquals("12.00元", text(cost, R.id.tv_starting_fare));
        assertEquals(String.format("%.2f元", ride.fare.get("otherMoney").getAsDouble()), text(cost, R.id.tv_other));

        tap(detail, R.id.submit_pay);
        toast("请选择支付方式");
        tap(detail, R.id.rl_alipay);
        tap(detail, R.id.submit_pay);
        toast("请先安装支付宝！或选择其他支付方式！");
        install(detail, "com.eg.android.AlipayGphone");
        tap(detail, R.id.submit_pay);
        toast("支付失败");
        assertTrue(detail.findViewById(R.id.ll_pay).isShown());
        // The next PayTask result carries status 9000, which the screen takes as a successful
        // payment, swapping the pay panel for the rating panel.
        PayTask.setNextResultStatus("9000");
        tap(detail, R.id.submit_pay);
        toast("支付成功");
        assertFalse(detail.findViewById(R.id.ll_pay).isShown());
        assertTrue(detail.findViewById(R.id.ll_evaluation).isShown());

        ((RatingBar) detail.findViewById(R.id.rb_evaluation)).setRating(4);
        ((EditText) detail.findViewById(R.id.et_content)).setText("车很干净");
        tap(detail, R.id.submit_evaluation);
        toast("请先支付订单");
        // Success on the client side is not enough: rating goes through only once the server's
        // order is paid.
        server.payOrder(ride.orderNum);
        tap(detail, R.id.submit_evaluation);
        toast("评价成功");
        List<Store.Comment> comments = server.comments(ride.driverId);
        assertEquals(1, comments.size());
        assertEquals(4, comments.get(0).score, 0);
        assertEquals("车很干净", comments.get(0).content);
        assertFalse(detail.findViewById(R.id.et_content).isEnabled());
        assertFalse(detail.isFinishing());
        pressBack(detail);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anOrderThatFailedToLoadOpensNoDriverOrFarePage() {
        // With the server stopped the order load fails, so the screen holds no order data and the
        // taps below must start no activity.
        server.stop();
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderId", 1).putExtra("type", 1));
        toast(HttpManager.NET_ERROR);
        tap(detail, R.id.headImage);
        tap(detail, R.id.ll_cost_detail);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
