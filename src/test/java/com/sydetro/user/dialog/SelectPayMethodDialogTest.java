/*
 * Shows the pay-method sheet over a plain BaseActivity and checks its payment and close paths
 * against the server's ticket records. The first test makes two charter tickets for one user. One
 * is paid through Alipay, with PayTask primed to answer status 9000. The other is closed, and it
 * must end cancelled while the paid one does not. Success is observed on the pay_success_action
 * channel of RxBus, which is registered before the tap and unregistered afterwards. The second
 * test checks that the sheet is gone after its host activity is recreated.
 */
package com.sydetro.user.dialog;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sydetro.server.Store;
import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.sydetro.user.utils.RxBus;
import com.xilada.xldutils.activitys.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static com.sydetro.user.OrdersHelper.charter;
import static com.sydetro.user.OrdersHelper.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectPayMethodDialogTest extends HostTest {

    @Test
    public void payByAlipayOrCloseToCancel() {
        int userId = logIn("13800000051");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String paid = charter(userId), closed = charter(userId);
        // A one-element array, so that the close lambdas can set the flag.
        boolean[] onClose = new boolean[1];

        SelectPayMethodDialog sheet = show(host, ticket(userId, paid), () -> onClose[0] = true);
        assertEquals(String.format("支付：￥%.2f", ticket(userId, paid).orderMoney),
                ((TextView) sheet.getView().findViewById(R.id.msg_title)).getText().toString());
        click(sheet.getView().findViewById(R.id.tv_confirm));
        // Confirming with no method chosen shows a toast and leaves the sheet open.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isAdded());

        // This package is installed in the shadow package manager before the Alipay row is tapped.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(host.getPackageManager()).installPackage(alipay);
        List<String> success = new ArrayList<>();
        Observable<String> bus = RxBus.get().register("pay_success_action", String.class);
        bus.subscribe(success::add);
        // Primes the next PayTask result with status 9000. The test then expects one success event
        // and the success toast.
        PayTask.setNextResultStatus("9000");
        click(sheet.getView().findViewById(R.id.rl_alipay));
        click(sheet.getView().findViewById(R.id.tv_confirm));
        // The sheet is dismissed as soon as the payment starts, before the success event arrives.
        assertFalse(sheet.isAdded());
        waitFor("the payment", () -> success.size() == 1);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The ticket is marked paid on the server by this call, after which it reads state 2.
        server.payOrder(paid);
        assertEquals(2, ticket(userId, paid).state);
        // Unregistering means this subscriber stops collecting events once the test ends.
        RxBus.get().unregister("pay_success_action", bus);

        SelectPayMethodDialog other = show(host, ticket(userId, closed), () -> onClose[0] = true);
        click(other.getView().findViewById(R.id.iv_close));
        waitFor("the cancel", () -> onClose[0]);
        assertFalse(other.isAdded());
        assertTrue(ticket(userId, closed).cancelled);
        assertFalse(ticket(userId, paid).cancelled);
    }

    @Test
    public void theSheetClosesWhenItsScreenIsRecreated() {
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        opened.add(host);
        new SelectPayMethodDialog(640.0, "10001009", host.get()).show(host.get().getSupportFragmentManager(), "pay");
        // The looper is idled after show and again after recreate, so the fragment transactions
        // have run before the tag lookup.
        ShadowLooper.idleMainLooper();
        host.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("pay"));
    }

    /**
     * Builds the sheet from the ticket's money and number, sets the close listener, shows it under
     * the tag pay, and idles the looper so its view exists before the caller reads it.
     */
    private static SelectPayMethodDialog show(BaseActivity host, Store.Ticket order, SelectPayMethodDialog.OnCloseListenner listener) {
        SelectPayMethodDialog sheet = new SelectPayMethodDialog(order.orderMoney, order.orderNum, host);
        sheet.setListenner(listener);
        sheet.show(host.getSupportFragmentManager(), "pay");
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    /**
     * Finds the ticket by order number among the user's tickets. An unknown number fails the test
     * with an AssertionError.
     */
    private Store.Ticket ticket(int userId, String orderNum) {
        for (Store.Ticket t : server.tickets(userId)) if (t.orderNum.equals(orderNum)) return t;
        throw new AssertionError("no order " + orderNum);
    }
}
