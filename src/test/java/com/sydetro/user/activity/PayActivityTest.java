/*
 * Pays for seat and charter orders through PayActivity, with Alipay and WeChat installed or not,
 * and reads back what the server recorded. A new seat order is built the way the app builds one,
 * from a shift and a car fetched with HttpManager's own requests. An existing charter order comes
 * from OrdersHelper and is passed in as orderNum and orderMoney. Tapping a payment row starts the
 * payment at once: a preset PayTask status of 9000 makes Alipay succeed, and without it the
 * payment fails.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.sydetro.server.Store;
import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.sydetro.user.entity.CarpoolingCar;
import com.sydetro.user.net.HttpManager;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.sydetro.user.OrdersHelper.charter;
import static com.sydetro.user.OrdersHelper.click;
import static com.sydetro.user.OrdersHelper.right;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends HostTest {

    @Test
    public void aNewSeatOrderPaidClosesTheBookingScreens() {
        int userId = logIn("13800000049");
        JsonObject shift = tomorrowsShift();
        int shiftId = shift.get("shiftId").getAsInt();
        double price = shift.get("price").getAsDouble();
        Intent cars = new Intent(RuntimeEnvironment.getApplication(), SelectCarpoolingCarActivity.class)
                .putExtra("shiftId", shiftId).putExtra("type", 1).putExtra("price", price);
        // The car picker is kept open so the test can see that paying also finishes it.
        SelectCarpoolingCarActivity booking = Robolectric.buildActivity(SelectCarpoolingCarActivity.class, cars).setup().get();
        CarpoolingCar car = firstCar(shiftId);
        // Saved here and expected to be gone after payment.
        SharedPreferencesUtils.save("insurance", "[]");

        Intent seats = new Intent(booking, PayActivity.class).putExtra("takeNumber", 2).putExtra("shiftId", shiftId)
                .putExtra("type", 1).putExtra("price", price).putExtra("driverId", car.getDriverId()).putExtra("carId", car.getCarId());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, seats).setup().get();
        assertEquals("￥60.00", right(pay.findViewById(R.id.tt_price)));
        // WeChat is not installed yet, so the tap only shows the install toast.
        click(pay.findViewById(R.id.rl_weixin));
        assertEquals("请先安装微信！或选择其他支付方式！", ShadowToast.getTextOfLatestToast());

        install("com.eg.android.AlipayGphone");
        PayTask.setNextResultStatus("9000");
        click(pay.findViewById(R.id.rl_alipay));
        waitFor("the payment", pay::isFinishing);
        assertTrue(booking.isFinishing());
        assertNull(SharedPreferencesUtils.getString("insurance"));
        Store.Ticket seat = server.tickets(userId).get(0);
        assertEquals(2, seat.takeNumber);
        // The state is 0 after the app's own payment and turns 1 only after the server's payOrder,
        // so the client result does not mark the ticket paid.
        assertEquals(0, seat.state);
        server.payOrder(seat.orderNum);
        assertEquals(1, server.tickets(userId).get(0).state);
    }

    @Test
    public void anExistingCharterOrderStaysUnpaidWhenTheCashierIsLeft() {
        int userId = logIn("13800000050");
        String orderNum = charter(userId);
        Store.Ticket order = server.tickets(userId).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderNum", orderNum).putExtra("orderMoney", order.orderMoney);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals(String.format("￥%.2f", order.orderMoney), right(pay.findViewById(R.id.tt_price)));

        install("com.eg.android.AlipayGphone");
        click(pay.findViewById(R.id.rl_alipay));
        // Without a preset 9000 status the Alipay call ends in the failure toast, and the order
        // stays unpaid.
        waitFor("the cashier to answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        install("com.tencent.mm");
        // The WeChat tap neither closes the screen nor changes the order's state.
        click(pay.findViewById(R.id.rl_weixin));
        assertFalse(pay.isFinishing());
        assertEquals(0, server.tickets(userId).get(0).state);

        pay.onBackPressed();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theRowTappedFirstPaysWhenTheOtherIsTappedBeforeTheServerAnswers() {
        int userId = logIn("13800000051");
        String orderNum = charter(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderNum", orderNum).putExtra("orderMoney", server.tickets(userId).get(0).orderMoney);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");
        PayTask.setNextResultStatus("9000");
        // both taps before the main thread takes the first answer
        pay.onCLick(pay.findViewById(R.id.rl_alipay));
        pay.onCLick(pay.findViewById(R.id.rl_weixin));
        waitFor("the Alipay payment", pay::isFinishing);
    }

    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // Registers the package with the shadow PackageManager so the screen's installed-app
        // checks see it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Tomorrow's first carpool shift 蓬安县 → 顺庆区, asked with the app's own request. */
    private static JsonObject tomorrowsShift() {
        List<JsonObject> shifts = new ArrayList<>();
        // Takes the first shift under tomorrow in the first data element. The callback hands its
        // result out through the list, and waitFor polls until it arrives.
        HttpManager.getSpellShiftList(101, 201).subscribe(r -> shifts.add(r.getData().get(0).getAsJsonObject()
                .get("tomorrow").getAsJsonArray().get(0).getAsJsonObject()));
        waitFor("the shifts", () -> !shifts.isEmpty());
        return shifts.get(0);
    }

    private static CarpoolingCar firstCar(int shiftId) {
        List<CarpoolingCar> cars = new ArrayList<>();
        // Collects every car in the answer; the test uses the first.
        HttpManager.getSpellShiftCarList(shiftId, "1").subscribe(r -> cars.addAll(r.getData()));
        waitFor("the cars", () -> !cars.isEmpty());
        return cars.get(0);
    }
}
