/*
 * Drives the intercity bus screens against the test server: choosing start, destination and day,
 * listing departures, booking with passengers, a contact and a coupon, paying, and acting on the
 * order detail (pay, cancel, check-in code, rating, delete). Each test logs in a phone number and
 * builds each screen with Robolectric. Screens are not linked, so every picker's result intent is
 * handed back to its caller by hand with receiveResult and the request intent. Server state is
 * read and changed directly (ticket states, add times, a stopped server, a failing page) to reach
 * each case. The private helpers find a server ticket by order number, add a passenger through the
 * add form, and find a list row by its name text.
 */
package com.sydetro.user.activity.travel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sydetro.server.Store;
import com.sydetro.user.HostTest;
import com.sydetro.user.MainActivity;
import com.sydetro.user.R;
import com.sydetro.user.activity.AddContactsActivity;
import com.sydetro.user.activity.ChooseDayActivity;
import com.sydetro.user.activity.ContactsActivity;
import com.sydetro.user.activity.EvaluationActivity;
import com.sydetro.user.activity.PayActivity;
import com.sydetro.user.activity.PaySuccessActivity;
import com.sydetro.user.activity.QRCodeActivity;
import com.sydetro.user.activity.SelectAddressActivity;
import com.sydetro.user.activity.mine.CouponsListActivity;
import com.sydetro.user.entity.CityStation;
import com.sydetro.user.fragment.order.BusOrderListFragment;
import com.sydetro.user.net.HttpManager;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import static com.sydetro.user.OrdersHelper.busTicket;
import static com.sydetro.user.OrdersHelper.click;
import static com.sydetro.user.OrdersHelper.list;
import static com.sydetro.user.OrdersHelper.loadMoreFailingOnce;
import static com.sydetro.user.OrdersHelper.next;
import static com.sydetro.user.OrdersHelper.right;
import static com.sydetro.user.OrdersHelper.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusJobsTest extends HostTest {

    /**
     * One phone number serves every test in this class; logIn returns the user id used to read
     * that user's tickets from the server.
     */
    private static final String PHONE = "13800000038";

    /**
     * Walks the search flow in the order the screen enforces: station page, the guard for a
     * missing destination, destination, day, then tomorrow's departures.
     */
    @Test
    public void findALineToTomorrowsDepartures() {
        logIn(PHONE);
        BusActivity bus = Robolectric.buildActivity(BusActivity.class).setup().get();
        ListView stations = (ListView) bus.findViewById(R.id.elv_stations);
        // The default start has two stations; clicking the second one opens a web page whose data
        // holds that station's text.
        waitFor("the stations of 蓬安县", () -> stations.getAdapter().getCount() == 2);
        stations.performItemClick(null, 1, 1);
        Intent page = next(bus);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("data").contains("相如广场"));

        // Booking with no destination yet is refused with a toast.
        click(bus.findViewById(R.id.tv_go_booking));
        assertEquals("请选择到达地！", ShadowToast.getTextOfLatestToast());

        click(bus.findViewById(R.id.tv_end_address));
        Intent pick = next(bus);
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();
        RecyclerView places = list(select.findViewById(R.id.indexLayout));
        waitFor("the destinations", () -> places.getAdapter().getItemCount() == 5);
        click(rowWithName(places, "金牛区"));
        // The picker's result intent is delivered to the bus screen together with the intent that
        // started the picker, which is how the screen matches the result to its request.
        shadowOf(bus).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("金牛区", ((TextView) bus.findViewById(R.id.tv_end_address)).getText().toString());

        click(bus.findViewById(R.id.tv_time));
        Intent day = next(bus);
        // The day picker is asked for a three-day window.
        assertEquals(3, day.getIntExtra("days", 0));
        ChooseDayActivity days = Robolectric.buildActivity(ChooseDayActivity.class, day).setup().get();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Day cells are matched by their tv_name text, the day of the month, so tomorrow's number
        // selects tomorrow.
        click(rowWithName(list(days.getWindow().getDecorView()), String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH)))
                .findViewById(R.id.tv_name));
        shadowOf(bus).receiveResult(day, Activity.RESULT_OK, shadowOf(days).getResultIntent());
        // %tF formats the calendar as year-month-day with dashes, the form the time label must
        // show.
        String date = String.format("%tF", tomorrow);
        assertEquals(date, ((TextView) bus.findViewById(R.id.tv_time)).getText().toString());

        click(bus.findViewById(R.id.tv_go_booking));
        Intent booking = next(bus);
        ChooseBusListActivity lines = Robolectric.buildActivity(ChooseBusListActivity.class, booking).setup().get();
        RecyclerView departures = list(lines.getWindow().getDecorView());
        // The line has four departures tomorrow; the first leaves at 07:30 with 35 seats left.
        waitFor("tomorrow's departures", () -> departures.getAdapter().getItemCount() == 4);
        View first = row(departures, 0);
        assertEquals("07:30", ((TextView) first.findViewById(R.id.tv_bus_time)).getText().toString());
        assertEquals("余票35张", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void anotherStartResetsTheDestinationAndDaysStayInTheWindow() {
        logIn(PHONE);
        BusActivity bus = Robolectric.buildActivity(BusActivity.class).setup().get();
        click(bus.findViewById(R.id.tv_start_address));
        Intent pick = next(bus);
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();
        RecyclerView places = list(select.findViewById(R.id.indexLayout));
        // Ten rows before filtering; row 0 shows the current start, and typing 阆 leaves three
        // rows.
        waitFor("the departure places", () -> places.getAdapter().getItemCount() == 10);
        assertEquals("当前选择:蓬安县", ((TextView) row(places, 0).findViewById(R.id.tv_selected_address)).getText().toString());
        ((EditText) select.findViewById(R.id.et_search)).setText("阆");
        waitFor("the filter", () -> places.getAdapter().getItemCount() == 3);
        click(rowWithName(places, "阆中市"));
        shadowOf(bus).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // Picking another start resets the destination label to its prompt.
        assertEquals("请选择", ((TextView) bus.findViewById(R.id.tv_end_address)).getText().toString());
        ListView stations = (ListView) bus.findViewById(R.id.elv_stations);
        // The station list reloads for the new start; its first station is checked by its
        // location.
        waitFor("the stations of 阆中市", () -> "阆中汽车站".equals(((CityStation.Station) stations.getItemAtPosition(0)).getLocation()));

        // The departure list is opened directly for today with a three-day window, without going
        // through the search screen.
        Intent booking = new Intent(bus, ChooseBusListActivity.class).putExtra("start", "阆中市").putExtra("end", "锦江区")
                .putExtra("time", String.format("%tF", Calendar.getInstance())).putExtra("days", 3);
        ChooseBusListActivity lines = Robolectric.buildActivity(ChooseBusListActivity.class, booking).setup().get();
        // Stepping back from today is refused with a toast.
        click(lines.findViewById(R.id.tv_last_day));
        assertEquals("抱歉，不能预定今天之前的票！", ShadowToast.getTextOfLatestToast());
        RecyclerView departures = list(lines.getWindow().getDecorView());
        click(lines.findViewById(R.id.tv_next_day));
        click(lines.findViewById(R.id.tv_next_day));
        // Two steps forward reach today + 2, the last day of a three-day window that counts today;
        // that day has three departures.
        waitFor("the departures two days on", () -> departures.getAdapter().getItemCount() == 3);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(String.format("%tF", last), ((TextView) lines.findViewById(R.id.tv_time)).getText().toString());
        // A third step would leave the window, so it is refused.
        click(lines.findViewById(R.id.tv_next_day));
        assertEquals("抱歉，只能预定含今天在内3天的票！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBlankCellOfTheDayListPicksNoDay() {
        ChooseDayActivity days = Robolectric.buildActivity(ChooseDayActivity.class, new Intent().putExtra("days", 90)).setup().get();
        RecyclerView grid = list(days.getWindow().getDecorView());
        // Measuring and laying out at a fixed 480 by 200 gives the grid child views to click and a
        // viewport to scroll; 40 steps of 100 pixels cover the three months.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 200);
        // down three months: the blanks before each month's first day are cells that showed days above
        for (int step = 0; step < 40; step++, grid.scrollBy(0, 100))
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Rows without a tv_name view are skipped.
                TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.tv_name);
                if (cell != null && cell.length() == 0) click(cell);
            }
        assertFalse(days.isFinishing());
    }

    @Test
    public void bookTwoSeatsWithACouponThenPay() {
        int userId = logIn(PHONE);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Intent booking = new Intent(RuntimeEnvironment.getApplication(), ChooseBusListActivity.class)
                .putExtra("start", "蓬安县").putExtra("end", "金牛区").putExtra("time", String.format("%tF", tomorrow)).putExtra("days", 3);
        ChooseBusListActivity lines = Robolectric.buildActivity(ChooseBusListActivity.class, booking).setup().get();
        RecyclerView departures = list(lines.getWindow().getDecorView());
        waitFor("the departures", () -> departures.getAdapter().getItemCount() == 4);
        // Row 1 is the second departure; clicking it opens the order form for it.
        click(row(departures, 1));
        CreateBusOrderActivity order = Robolectric.buildActivity(CreateBusOrderActivity.class, next(lines)).setup().get();
        View coupon = order.findViewById(R.id.ttlv_coupon);
        // Once loaded, the coupon row's right text reports two usable coupons.
        waitFor("the coupon count", () -> "可用2张".equals(right(coupon)));
        click(order.findViewById(R.id.action_sure));
        assertEquals("请先添加乘客！", ShadowToast.getTextOfLatestToast());

        click(order.findViewById(R.id.ttlv_add_passenger));
        Intent pick = next(order);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
        RecyclerView people = list(contacts.getWindow().getDecorView());
        // Two passengers are added through the add form; the second one has no phone.
        addPassenger(contacts, "张三", "51132319800101123X", "13800000001");
        addPassenger(contacts, "李四", "511323199001011234", "");
        // The contact list then has four rows; rows 1 and 2 are selected as passengers.
        waitFor("two passengers", () -> people.getAdapter().getItemCount() == 4);
        click(row(people, 1).findViewById(R.id.tv_select_state));
        click(row(people, 2).findViewById(R.id.tv_select_state));
        // The first right button of the title bar confirms the selection, which becomes the result
        // passed back to the order form.
        click(contacts.getRightButton(0));
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        // Two seats make 190.00, which is 95.00 each.
        assertEquals("¥190.00", right(order.findViewById(R.id.ttlv_all_money)));
        click(order.findViewById(R.id.action_sure));
        // Passengers alone are not enough: a contact name is still required.
        assertEquals("联系人姓名不能为空！", ShadowToast.getTextOfLatestToast());

        click(order.findViewById(R.id.ttlv_contacts));
        Intent contact = next(order);
        ContactsActivity single = Robolectric.buildActivity(ContactsActivity.class, contact).setup().get();
        RecyclerView names = list(single.getWindow().getDecorView());
        waitFor("the contacts", () -> names.getAdapter().getItemCount() == 4);
        // Choosing row 1 as the contact fills in that person's phone, 13800000001.
        click(row(names, 1).findViewById(R.id.tv_select_state));
        click(single.getRightButton(0));
        shadowOf(order).receiveResult(contact, Activity.RESULT_OK, shadowOf(single).getResultIntent());
        assertEquals("13800000001", ((EditText) order.findViewById(R.id.et_contact_phone)).getText().toString());

        click(coupon);
        Intent choose = next(order);
        // The coupon picker receives the order total, 190.0, as its max extra.
        assertEquals(190.0, choose.getDoubleExtra("max", 0), 0);
        CouponsListActivity coupons = Robolectric.buildActivity(CouponsListActivity.class, choose).setup().get();
        RecyclerView mine = list(coupons.getWindow().getDecorView());
        waitFor("the coupons", () -> mine.getAdapter().getItemCount() == 5);
        click(row(mine, 2));
        // Row 2 is a coupon of another kind and is refused with a toast, leaving the picker open;
        // row 1 is a bus coupon worth 10.00.
        assertEquals("只能使用班线客运券，请重新选择！", ShadowToast.getTextOfLatestToast());
        click(row(mine, 1));
        shadowOf(order).receiveResult(choose, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("优惠券抵扣10.00元", right(coupon));

        click(order.findViewById(R.id.action_sure));
        Intent[] pay = new Intent[1];
        // The pay screen starts only after the server answers, so the started intent is polled
        // for; the one-element array lets the lambda keep what it found.
        waitFor("the pay screen", () -> (pay[0] = shadowOf(order).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        // The order form stays open until the pay screen returns RESULT_OK, and then it finishes
        // with RESULT_OK itself.
        assertFalse(order.isFinishing());
        shadowOf(order).receiveResult(pay[0], Activity.RESULT_OK, null);
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        assertEquals(100, pay[0].getIntExtra("type", 0));
        // The amount passed to pay is the total minus the coupon: 190.00 - 10.00 = 180.00.
        assertEquals(180.0, pay[0].getDoubleExtra("orderMoney", 0), 0.001);
        // The user's first server ticket shares the pay intent's order number and records two
        // riders, the 10.00 coupon and the second passenger's name.
        Store.Ticket ticket = server.tickets(userId).get(0);
        assertEquals(pay[0].getStringExtra("orderNum"), ticket.orderNum);
        assertEquals(2, ticket.takeNumber);
        assertEquals(10.0, ticket.couponMoney, 0);
        assertTrue(ticket.passenger.contains("李四"));

        // A fresh bus screen shows 蓬安县-金牛区 in the nested history list held by row 0, and the new
        // ticket in the order list.
        BusActivity bus = Robolectric.buildActivity(BusActivity.class).setup().get();
        RecyclerView history = (RecyclerView) row(list(bus.getWindow().getDecorView()), 0).findViewById(R.id.mRecyclerView);
        assertEquals("蓬安县-金牛区", ((TextView) row(history, 0).findViewById(R.id.tv_name)).getText().toString());
        RecyclerView orders = list(bus.getWindow().getDecorView());
        waitFor("the ticket", () -> orders.getAdapter().getItemCount() == 3);
        click(row(orders, 1));
        BusOrderDetailActivity detail = Robolectric.buildActivity(BusOrderDetailActivity.class, next(bus)).setup().get();
        // The detail lists both passengers, joined with 、 in the order they were added.
        waitFor("the passengers", () -> "张三、李四".equals(right(detail.findViewById(R.id.ttlv_passengers))));
    }

    @Test
    public void payTheTicketAfterAFailedTry() {
        int userId = logIn(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // busTicket creates a ticket for the user on the server and returns its order number; the
        // ticket starts in state 0, as checked below.
        String orderNum = busTicket(userId);
        Intent intent = new Intent(main, PayActivity.class).putExtra("orderNum", orderNum).putExtra("orderMoney", 95.0).putExtra("type", 100);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("￥95.00", right(pay.findViewById(R.id.tt_price)));
        click(pay.findViewById(R.id.rl_alipay));
        // Without the Alipay package installed, the Alipay option only shows a toast.
        assertEquals("请先安装支付宝！或选择其他支付方式！", ShadowToast.getTextOfLatestToast());

        // Registering a package under Alipay's package name with the shadow package manager lets
        // the pay screen go on to the cashier.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(pay.getPackageManager()).installPackage(alipay);
        click(pay.findViewById(R.id.rl_alipay));
        // This first try ends with the failure toast, and the ticket stays in state 0.
        waitFor("the cashier to answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.tickets(userId).get(0).state);

        // Pressing back while unpaid asks for confirmation with a warning; the negative button
        // keeps the screen open.
        pay.onBackPressed();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("超过支付时效后订单将被取消，请尽快完成支付", shadowOf(leave).getMessage().toString());
        click(leave.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(pay.isFinishing());

        // With the next PayTask result set to 9000, the pay screen finishes with RESULT_OK.
        PayTask.setNextResultStatus("9000");
        click(pay.findViewById(R.id.rl_alipay));
        waitFor("the payment", pay::isFinishing);
        // The server side is marked paid separately, which moves the ticket to state 1.
        server.payOrder(orderNum);
        assertEquals(1, server.tickets(userId).get(0).state);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent[] success = new Intent[1];
        // The success screen is started from the main activity, not from the pay screen, so main's
        // started intents are polled until one targets PaySuccessActivity.
        waitFor("the success screen", () -> (success[0] = shadowOf(main).getNextStartedActivity()) != null
                && PaySuccessActivity.class.getName().equals(success[0].getComponent().getClassName()));
    }

    @Test
    public void cancelCheckInAndDeleteTickets() {
        int userId = logIn(PHONE);
        String first = busTicket(userId), second = busTicket(userId);
        BusActivity bus = Robolectric.buildActivity(BusActivity.class).setup().get();
        RecyclerView orders = list(bus.getWindow().getDecorView());
        waitFor("the recent orders", () -> orders.getAdapter().getItemCount() == 4);
        // Row 1 of the recent orders is the second, unpaid ticket, and opening it passes the
        // ticket's server id.
        assertEquals("待支付", ((TextView) row(orders, 1).findViewById(R.id.tv_state)).getText().toString());
        click(row(orders, 1));
        Intent open = next(bus);
        assertEquals(ticket(userId, second).id, open.getIntExtra("id", 0));
        BusOrderDetailActivity detail = Robolectric.buildActivity(BusOrderDetailActivity.class, open).setup().get();
        waitFor("the order", () -> "待支付".equals(right(detail.findViewById(R.id.ttlv_state))));
        // On an unpaid order, tv_action1 opens the pay screen for this order number, and tv_action
        // cancels after a confirm dialog.
        click(detail.findViewById(R.id.tv_action1));
        Intent pay = next(detail);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(second, pay.getStringExtra("orderNum"));
        click(detail.findViewById(R.id.tv_action));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the cancel", detail::isFinishing);
        assertTrue(ticket(userId, second).cancelled);

        // State 1 changes the detail's first action to the check-in QR code.
        server.setTicketState(first, 1);
        Intent again = new Intent(bus, BusOrderDetailActivity.class).putExtra("id", ticket(userId, first).id);
        BusOrderDetailActivity paid = Robolectric.buildActivity(BusOrderDetailActivity.class, again).setup().get();
        TextView action1 = (TextView) paid.findViewById(R.id.tv_action1);
        waitFor("the paid order", () -> "扫码验票".equals(action1.getText().toString()));
        click(action1);
        Intent scan = next(paid);
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
        // The QR image is loaded from a file; the shadow bitmap records the path it was created
        // from, which must be a non-empty file whose name starts with qr_.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        File file = new File(shadowOf(code).getCreatedFromPath());
        assertTrue(file.getName().startsWith("qr_") && file.length() > 0);

        // Returning from the QR screen, even with RESULT_CANCELED, shows the new state 3, whose
        // action is rating the driver.
        server.setTicketState(first, 3);
        shadowOf(paid).receiveResult(scan, Activity.RESULT_CANCELED, null);
        waitFor("the ridden order", () -> "评价司机".equals(action1.getText().toString()));
        BusActivity back = Robolectric.buildActivity(BusActivity.class).setup().get();
        RecyclerView recent = list(back.getWindow().getDecorView());
        // With the second ticket cancelled the recent list has three rows; row 1's tv_action1
        // opens the rating form with the ticket id.
        waitFor("the ticket to rate", () -> recent.getAdapter().getItemCount() == 3);
        click(row(recent, 1).findViewById(R.id.tv_action1));
        Intent rate = next(back);
        assertEquals(EvaluationActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(ticket(userId, first).id, rate.getIntExtra("orderId", 0));
        EvaluationActivity form = Robolectric.buildActivity(EvaluationActivity.class, rate).setup().get();
        ((RatingBar) form.findViewById(R.id.rb_evaluation)).setRating(4);
        ((EditText) form.findViewById(R.id.et_advice)).setText("准点");
        click(form.getRightButton(0));
        waitFor("the rating", form::isFinishing);
        // The bus order list fragment is hosted in a plain BaseActivity; after the rating, row 1
        // shows the ticket as finished.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BusOrderListFragment.newInstance()).commitNow();
        RecyclerView tickets = list(host.getWindow().getDecorView());
        waitFor("the rated ticket listed", () -> tickets.getAdapter().getItemCount() == 3
                && "已完成".equals(((TextView) row(tickets, 1).findViewById(R.id.tv_state)).getText().toString()));
        // The same detail intent now opens a finished order, whose tv_action deletes the ticket
        // after confirmation.
        BusOrderDetailActivity rated = Robolectric.buildActivity(BusOrderDetailActivity.class, again).setup().get();
        waitFor("the rated order", () -> "已完成".equals(right(rated.findViewById(R.id.ttlv_state))));
        click(rated.findViewById(R.id.tv_action));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the delete", rated::isFinishing);
        assertTrue(ticket(userId, first).deleted);
    }

    @Test
    public void aDetailThatCouldNotLoadIgnoresItsButtons() {
        server.stop();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BusOrderDetailActivity.class).putExtra("id", 1);
        BusOrderDetailActivity detail = Robolectric.buildActivity(BusOrderDetailActivity.class, open).setup().get();
        waitFor("the failed load", () -> HttpManager.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        click(detail.findViewById(R.id.tv_action1));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void ticketListExpiresUnpaidOrdersAfterFiveMinutes() {
        int userId = logIn(PHONE);
        String old = busTicket(userId);
        busTicket(userId);
        // Moving addTime back six minutes puts the older ticket past the five-minute limit. The
        // list shows the newer ticket unpaid in row 0 and the older one cancelled in row 1.
        ticket(userId, old).addTime -= 6 * 60 * 1000;
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BusOrderListFragment.newInstance()).commitNow();
        RecyclerView tickets = list(host.getWindow().getDecorView());
        waitFor("the tickets", () -> tickets.getAdapter().getItemCount() == 3);
        assertEquals("待支付", ((TextView) row(tickets, 0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("已取消", ((TextView) row(tickets, 1).findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void ticketListAsksForAFailedPageAgain() throws Exception {
        int userId = logIn(PHONE);
        // 21 tickets give a first page of 21 rows.
        for (int i = 0; i < 21; i++) busTicket(userId);
        BaseActivity host = open(BaseActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BusOrderListFragment.newInstance()).commitNow();
        RecyclerView tickets = list(host.getWindow().getDecorView());
        waitFor("the first page", () -> tickets.getAdapter().getItemCount() == 21);
        // The next page request fails once; the list must ask again and reach 22 rows.
        loadMoreFailingOnce(server, tickets);
        waitFor("the second page", () -> tickets.getAdapter().getItemCount() == 22);
    }

    /**
     * Linear search of the user's server tickets by order number; it throws AssertionError with
     * the number when none matches.
     */
    private Store.Ticket ticket(int userId, String orderNum) {
        for (Store.Ticket t : server.tickets(userId)) if (t.orderNum.equals(orderNum)) return t;
        throw new AssertionError("no ticket " + orderNum);
    }

    /**
     * Adds one passenger through the add form, then returns the form's result code to the contact
     * list so that the list can show the new entry.
     */
    private void addPassenger(ContactsActivity contacts, String name, String card, String phone) {
        click(contacts.findViewById(R.id.tv_add));
        Intent add = next(contacts);
        AddContactsActivity form = Robolectric.buildActivity(AddContactsActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_card)).setText(card);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        click(form.findViewById(R.id.submit_btn));
        // The form finishes only once saving is done, so the test waits for it before reading the
        // result code; no data intent is returned.
        waitFor("the passenger to be saved", form::isFinishing);
        shadowOf(contacts).receiveResult(add, shadowOf(form).getResultCode(), null);
    }

    /**
     * Scans rows by index, skipping rows without tv_name, and compares with contentEquals so
     * styled text matches; it throws AssertionError when no row matches.
     */
    private static View rowWithName(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView text = (TextView) row.findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) return row;
        }
        throw new AssertionError("no row named " + name);
    }
}
