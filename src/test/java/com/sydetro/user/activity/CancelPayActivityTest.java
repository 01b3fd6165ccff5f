/*
 * Checks the screen that collects a fee for a cancelled ride, reached as the app reaches it:
 * through the main screen resuming the user's open order. Each test logs in its own number, gets a
 * taxi order accepted and cancels it through the app's own request, so the fee screen is opened on
 * server state rather than on hand-made extras.
 */
package com.sydetro.user.activity;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.sydetro.user.R;
import com.sydetro.user.RideTest;
import com.sydetro.user.net.HttpManager;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CancelPayActivityTest extends RideTest {

    @Test
    public void theCancellationFeeIsPaidOnlyWhenThePaymentSucceeds() {
        logIn("13800000051");
        String orderNum = acceptedOrder(1);
        // The clock moves five minutes past acceptance before the cancel, and the fee screen then
        // shows 5.00.
        server.advanceClock(Duration.ofMinutes(5).toMillis());
        call(HttpManager.cancelOrder(orderNum, 2));
        CancelPayActivity pay = open(CancelPayActivity.class, resumeFromMain(CancelPayActivity.class));
        assertEquals("5.00", text(pay, R.id.tv_amount));
        assertEquals("订单状态：待支付", text(pay, R.id.tv_order_state));
        // Back is swallowed while the fee is unpaid, so the screen must still be open afterwards.
        pressBack(pay);
        assertFalse(pay.isFinishing());

        // Choosing the first payment option without its app installed is refused with a toast, and
        // no payment starts.
        tap(pay, R.id.rl_weixin);
        tap(pay, R.id.submit_pay);
        toast("请先安装微信！或选择其他支付方式！");
        tap(pay, R.id.rl_alipay);
        OrderDetailActivityTest.install(pay, "com.eg.android.AlipayGphone");
        // With the Alipay app present but no success status set yet, the payment reports failure
        // and the screen stays.
        tap(pay, R.id.submit_pay);
        toast("支付失败");
        assertFalse(pay.isFinishing());
        PayTask.setNextResultStatus("9000");
        tap(pay, R.id.submit_pay);
        toast("支付成功");
        assertTrue(pay.isFinishing());
        // The client-side success alone leaves errState at 10; only the server's payOrder turns it
        // to -1.
        assertEquals(10, ride().errState());
        server.payOrder(orderNum);
        assertEquals(-1, ride().errState());
    }

    @Test
    public void thePhoneButtonDialsTheDriverAndTheComplaintButtonNamesTheOrder() {
        logIn("13800000052");
        String orderNum = acceptedOrder(1);
        server.driverArrived(orderNum);
        call(HttpManager.cancelOrder(orderNum, 2));
        CancelPayActivity pay = open(CancelPayActivity.class, resumeFromMain(CancelPayActivity.class));
        tap(pay, R.id.ib_phone);
        Intent dial = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the driver's own phone as a tel: URI, and ACTION_DIAL only opens
        // the dialer without placing the call.
        assertEquals("tel:" + server.driver(ride().driverId).phone, dial.getDataString());
        pay.getRightButton(0).performClick();
        Intent complaint = started(pay, ComplaintsActivity.class);
        // The complaint screen is told the driver's id as coverId and the ride's id as orderId; -1
        // would mean the extra was missing.
        assertEquals(ride().driverId, complaint.getIntExtra("coverId", -1));
        assertEquals(ride().id, complaint.getIntExtra("orderId", -1));
    }
}
