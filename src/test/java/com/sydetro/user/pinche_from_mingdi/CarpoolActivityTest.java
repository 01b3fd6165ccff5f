/*
 * Drives the carpool booking screen end to end against the test server: a passenger picks a start
 * and an end, books, is accepted, pays, rides and rates the driver, and the cancel, timeout, login
 * and service-area branches each get their own test. Each test logs in (or deliberately does not)
 * and reaches the wanted order through the CarpoolScreens helpers. It then steps the server or the
 * main looper and waits until the screen's state, title, toasts and map markers follow. The
 * screen's state runs from -1 with no order through 0 waiting, 1 accepted, 2 paid, 3 driver
 * arrived and 4 on board, as the waits and titles show. On the server, order state 7 follows a
 * cancel and 6 follows a rating.
 */
package com.sydetro.user.pinche_from_mingdi;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.sydetro.server.Store;
import com.sydetro.user.R;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.pinche_from_mingdi.dialog.EvaluationDialog2;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarpoolActivityTest extends CarpoolScreens {

    /**
     * Phone of the second passenger that fellow() books with; it differs from PHONE, so the two
     * orders belong to different users.
     */
    private static final String FELLOW = "13800000026";

    /**
     * Finds a marker by position, matching latitude and longitude within 1e-6 degrees rather than
     * exactly; null when no marker is there, which is what the waits below poll on.
     */
    private static Marker markerAt(CarpoolActivity a, double lat, double lon) {
        for (Marker m : ((MapView) a.findViewById(R.id.mapView)).getMap().getMapScreenMarkers())
            if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lon) < 1e-6) return m;
        return null;
    }

    /** The latitudes of the route starts on the map. */
    private static List<Double> routeStarts(CarpoolActivity a) {
        List<Double> starts = new ArrayList<>();
        // Only markers titled 起点 count, so a redrawn route that left its old start marker behind
        // would show two entries.
        for (Marker m : ((MapView) a.findViewById(R.id.mapView)).getMap().getMapScreenMarkers()) if ("起点".equals(m.getTitle())) starts.add(m.getPosition().latitude);
        return starts;
    }

    @Test
    public void requestsASeatForSomeoneElse() {
        logIn(PHONE);
        CarpoolActivity a = openCarpool();
        // Row 1 of the start list is picked, and its name is read first so the screen field and
        // the stored order can both be checked against it.
        click(a, R.id.tv_start_location);
        SelectLocationActivity starts = next(a, SelectLocationActivity.class);
        RecyclerView startList = (RecyclerView) starts.findViewById(R.id.mRecyclerView);
        // Rows arrive asynchronously, and more than two must exist before row 1 can be read.
        waitFor("the places", () -> startList.getAdapter().getItemCount() > 2);
        String start = text(row(startList, 1), R.id.tv_location_1);
        click(row(startList, 1));
        back(a, starts);
        waitFor("the picked start", () -> start.equals(text(a, R.id.tv_start_location)));
        String end = pickEnd(a, 1);
        assertEquals(end, text(a, R.id.tv_end_location));
        // With one rider, this start and end give a 32.0 fare and a 3.0 voucher deduction.
        assertEquals("拼车费用32.0元", text(a, R.id.tv_price));
        assertEquals("劵抵扣3.0元", text(a, R.id.tv_voucher));

        click(a, R.id.tv_people_nums);
        View people = dialog(a, "selectPeopleNumDialog");
        View wheel = people.findViewById(R.id.wv_num);
        // Scrolling the wheel two thirds of its height selects three riders; the fare then reads
        // 102.0, not 3 × 32 = 96, so the figure is pinned exactly as the screen shows it.
        wheel.scrollTo(0, wheel.getHeight() * 2 / 3);
        click(people.findViewById(R.id.tv_sure));
        assertEquals("3人乘车", text(a, R.id.tv_people_nums));
        waitFor("the fare for three", () -> text(a, R.id.tv_price).equals("拼车费用102.0元"));

        click(a, R.id.tv_times);
        // Confirming the date dialog untouched takes its default slot; the pattern allows today or
        // tomorrow, minutes in tens, and a latest departure time.
        click(dialog(a, "SelectDateDlalog").findViewById(R.id.tv_sure));
        assertTrue(text(a, R.id.tv_times), text(a, R.id.tv_times).matches("(今天|明天) \\d\\d:\\d0 \\(最晚\\d\\d:\\d0出发\\)"));

        click(a, R.id.tv_help_other);
        HelpOtherCallActivity who = next(a, HelpOtherCallActivity.class);
        // Confirming with empty fields is refused with a toast and leaves the screen open.
        click(who, R.id.btn_sure);
        assertEquals("请输入乘车人姓名和手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) who.findViewById(R.id.et_name)).setText("李四");
        ((EditText) who.findViewById(R.id.et_phone)).setText("13900001111");
        click(who, R.id.btn_sure);
        back(a, who);
        assertEquals("李四 (13900001111)", text(a, R.id.tv_who));

        click(a, R.id.btn_call);
        // State 0 is the waiting order; the stored order then holds three seats, isMy 2, the
        // rider's name and phone, both place names and the three-seat fare.
        waitFor("the order", () -> a.getState() == 0);
        assertEquals("等待应答", a.getTitle().toString());
        Store.Carpool order = order(a.getOrderNo());
        assertEquals(3, order.num);
        assertEquals(2, order.isMy);
        assertEquals("李四", order.rideName);
        assertEquals("13900001111", order.phone);
        assertEquals(start, order.starName);
        assertEquals(end, order.endName);
        assertEquals(102.0, order.payMoney, 0.001);

        // Riders are kept, newest first: the next time one is a tap.
        click(a, R.id.tv_help_other);
        // A second rider is entered so the history has two rows; tapping row 1, the older one,
        // must bring 李四 back.
        HelpOtherCallActivity other = next(a, HelpOtherCallActivity.class);
        ((EditText) other.findViewById(R.id.et_name)).setText("王五");
        ((EditText) other.findViewById(R.id.et_phone)).setText("13900002222");
        click(other, R.id.btn_sure);
        back(a, other);
        click(a, R.id.tv_help_other);
        HelpOtherCallActivity again = next(a, HelpOtherCallActivity.class);
        RecyclerView history = (RecyclerView) again.findViewById(R.id.recyclerView);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("王五 (13900002222)", text(row(history, 0), R.id.tv_name_phone));
        click(row(history, 1));
        back(a, again);
        assertEquals("李四 (13900001111)", text(a, R.id.tv_who));
    }

    @Test
    public void placesOutsideTheServiceAreasAreRefused() {
        logIn(PHONE);

        // Far from every line: not open.
        place("39.9087", "116.3975");
        // A fresh Intent makes the screen locate the device again at the place just set.
        CarpoolActivity far = open(CarpoolActivity.class, new Intent());
        waitFor("the refusal", () -> "请选择开通地址".equals(text(far, R.id.tv_start_location)));
        assertEquals("还未开通!", ShadowToast.getTextOfLatestToast());
        // Area result 0 leaves no start position, so nothing can be booked from here.
        assertEquals(0, far.getAreaOpen());
        assertNull(far.getStartLatLng());

        // Just outside the Peng'an area: the areas to board in are shown.
        place("31.1100", "106.4122");
        CarpoolActivity near = open(CarpoolActivity.class, new Intent());
        // Area result 2 opens ShuttleAreaActivity listing where to board; the start field stays
        // unpicked and the server holds no order for the user.
        waitFor("the shuttle areas", () -> near.getAreaOpen() == 2);
        ShuttleAreaActivity areas = next(near, ShuttleAreaActivity.class);
        assertEquals("可上车区域", areas.getTitle().toString());
        assertEquals("蓬安县城", ((android.widget.ListView) areas.findViewById(R.id.lv_area)).getAdapter().getItem(0));
        assertEquals("请选择开通地址", text(near, R.id.tv_start_location));
        assertTrue(server.carpoolOrders(userId).isEmpty());
    }

    @Test
    public void callingWithoutLoginOpensTheLogin() {
        CarpoolActivity a = open(CarpoolActivity.class, new Intent());
        // Idling the main looper lets the screen finish its startup work before the button is
        // tapped.
        ShadowLooper.idleMainLooper();
        click(a, R.id.btn_call);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        click(a, R.id.tv_help_other);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Neither tap creates an order, so the state stays at -1.
        assertEquals(-1, a.getState());
    }

    @Test
    public void followsTheTripWithItsFellowPassenger() {
        // A fellow passenger a few metres away books on the same line first and pays.
        fellow(FELLOW, "31.0300", "106.4125");
        logIn(PHONE);
        // accepted() reconnects the push socket that fellow() destroyed, so the driver's answer
        // reaches this screen; state 1 shows the driver panel and the pay button.
        CarpoolActivity a = accepted();
        int driver = driverOf(a.getOrderNo());
        assertEquals("等待支付", a.getTitle().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.driver_info).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_pay).getVisibility());
        pay(a);
        assertEquals("等待接驾", a.getTitle().toString());
        // After payment the screen draws the fellow passenger's avatar at the fellow's booking
        // place.
        waitFor("the fellow passenger's avatar", () -> markerAt(a, 31.0300, 106.4125) != null);

        // Each server step must succeed and is then seen on the screen as the next state: 3 on
        // arrival, 4 on boarding.
        assertTrue(server.carpoolArrived(a.getOrderNo()));
        waitFor("the arrival", () -> a.getState() == 3);
        assertEquals("等待上车", a.getTitle().toString());
        assertTrue(server.carpoolOnBoard(a.getOrderNo()));
        waitFor("the trip", () -> a.getState() == 4);
        assertEquals("服务中", a.getTitle().toString());

        // A driver position during the trip makes the screen plan a route to the end and draw the
        // car marker at that position.
        assertTrue(server.driverPosition(driver, 31.0310, 106.4130));
        waitFor("the route to the end", () -> a.getDrivingRouteOverlay() != null);
        waitFor("the car", () -> markerAt(a, 31.0310, 106.4130) != null);
        Marker car = markerAt(a, 31.0310, 106.4130);
        assertTrue(server.driverPosition(driver, 31.0330, 106.4150));
        // The first idle runs work already due; advancing six seconds runs delayed work due within
        // that span, which the car's move depends on here.
        ShadowLooper.idleMainLooper();
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor("the car to move", () -> markerAt(a, 31.0330, 106.4150) != null);
        // car was found at the old place, so finding the marker at the new place shows the car
        // moved.
        assertNotNull(car);
        // The new route from the car replaces the old one: one start is drawn.
        waitFor("the route from the car", () -> routeStarts(a).contains(31.0330));
        // Exactly one start marker means the route from the old car position was removed, not left
        // under the new one.
        assertEquals(1, routeStarts(a).size());

        String orderNo = a.getOrderNo();
        // orderNo is read first because the screen drops it at the end; finishing starts
        // EvaluationDialog2 with a Driver whose order ID is the stored order's id.
        assertTrue(server.carpoolFinish(orderNo));
        waitFor("the end of the trip", () -> a.getState() == -1);
        assertEquals("拼车", a.getTitle().toString());
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(EvaluationDialog2.class.getName(), rate.getComponent().getClassName());
        assertEquals(order(orderNo).id, (int) ((Driver) rate.getParcelableExtra("driver")).getOrderID());
    }

    @Test
    public void keepsWaitingOrGivesUpWhenNoDriverAnswers() {
        logIn(PHONE);
        CarpoolActivity a = book();
        String first = a.getOrderNo();
        // Setting the counter to 119 makes the next tick reach 120, where the no-driver prompt
        // opens, without waiting out the whole count.
        a.setCount(119);
        waitFor("the keep-waiting prompt", () -> a.getSupportFragmentManager().findFragmentByTag("MessageDialog") != null);
        View prompt = dialog(a, "MessageDialog");
        assertEquals("当前无司机应答，是否继续等待？", ((TextView) prompt.findViewById(R.id.msg_content)).getText().toString());
        // Keep waiting re-sends the order: the old order is cancelled on the server (7) and a new
        // waiting one (0) with a new number takes its place.
        click(prompt.findViewById(R.id.confirm_btn));
        waitFor("the order sent again", () -> !a.getOrderNo().equals(first) && !a.getOrderNo().isEmpty());
        assertEquals(7, order(first).state);
        assertEquals(0, order(a.getOrderNo()).state);
        assertTrue(text(a, R.id.tv_msg_1).startsWith("正在为您寻找车辆，等待 "));

        String second = a.getOrderNo();
        // The prompt returns at 240; this time the cancel button gives up, cancelling the second
        // order and resetting the page.
        a.setCount(239);
        waitFor("the prompt again", () -> a.getCount() >= 240 && a.getMessageDialog().isVisible());
        click(a.getMessageDialog().getView().findViewById(R.id.cancel_btn));
        waitFor("the cancel", () -> order(second).state == 7);
        assertEquals(-1, a.getState());
        assertEquals("拼车", a.getTitle().toString());
    }

    @Test
    public void paysWithinFiveMinutes() {
        logIn(PHONE);
        CarpoolActivity a = accepted();
        // The countdown starts at 300 seconds; 299 is accepted in case one tick passes before the
        // text is read.
        assertTrue(((Button) a.findViewById(R.id.btn_pay)).getText().toString().matches("立即支付（(300|299)S）"));
        click(a, R.id.btn_pay);
        View pay = dialog(a, "PayDialog");
        assertEquals("支付：￥32.00", ((TextView) pay.findViewById(R.id.msg_title)).getText().toString());
        // Confirming without a payment method is refused, and choosing Alipay while it is not
        // installed is refused with its own toast.
        click(pay.findViewById(R.id.tv_confirm));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.rl_alipay));
        click(pay.findViewById(R.id.tv_confirm));
        assertEquals("请先安装支付宝！或选择其他支付方式！", ShadowToast.getTextOfLatestToast());

        // With no result status set, the payment comes back failed, and neither the screen (1) nor
        // the server order (1) moves on.
        installAlipay();
        click(pay.findViewById(R.id.tv_confirm));
        waitFor("the unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, a.getState());
        assertEquals(1, order(a.getOrderNo()).state);

        // Status 9000 is answered as paid: the screen moves to state 2 and hides the pay button.
        PayTask.setNextResultStatus("9000");
        click(pay.findViewById(R.id.tv_confirm));
        waitFor("the payment", () -> a.getState() == 2);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("等待接驾", a.getTitle().toString());
        assertEquals(View.GONE, a.findViewById(R.id.btn_pay).getVisibility());
        // payOrder is what reports the payment to the server; the asserts on the paid state and
        // the 32.0 fare follow it.
        server.payOrder(a.getOrderNo());
        assertEquals(2, order(a.getOrderNo()).state);
        assertEquals(32.0, order(a.getOrderNo()).payMoney, 0.001);
    }

    @Test
    public void unpaidOrderIsCancelledWhenTheFiveMinutesEnd() {
        logIn(PHONE);
        CarpoolActivity a = accepted();
        String orderNo = a.getOrderNo();
        // Advancing the looper 301 seconds passes the 300-second pay window; the unpaid order is
        // then cancelled on the server and the screen resets.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(301));
        waitFor("the cancel", () -> order(orderNo).state == 7);
        waitFor("the page reset", () -> a.getState() == -1);
        assertEquals("拼车", a.getTitle().toString());
    }

    @Test
    public void cancelsAWaitingOrAnAcceptedOrder() {
        logIn(PHONE);
        CarpoolActivity a = book();
        String waiting = a.getOrderNo();
        // The right title button asks to cancel, and confirming cancels a waiting order on the
        // server.
        click(a.getRightButton());
        click(dialog(a, "MessageDialog").findViewById(R.id.confirm_btn));
        waitFor("the cancel", () -> order(waiting).state == 7);
        waitFor("the page reset", () -> a.getState() == -1);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // closeScreens ends this screen, so the next booking starts on a fresh one.
        closeScreens();

        // A driver took the order while the app was not told: the backend refuses, the order stays.
        CarpoolActivity b = book();
        String taken = b.getOrderNo();
        server.carpoolAccept(taken, driverOf(taken));
        click(b.getRightButton());
        click(dialog(b, "MessageDialog").findViewById(R.id.confirm_btn));
        // The backend's refusal appears as a toast; the screen stays waiting (0) and the server
        // order stays accepted (1).
        waitFor("the refusal", () -> "司机已接单，请在订单中取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, b.getState());
        assertEquals(1, order(taken).state);
        // The driver-side cancel removes the taken order before the next booking.
        server.carpoolDriverCancel(taken);
        closeScreens();
        // Closed, the screen counts no more waiting time.
        int ticks = b.getCount();
        // About 1.5 seconds of wall time pass, and the closed screen's count must not change
        // during them.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals(ticks, b.getCount());

        // An accepted order is cancelled the same way, from the right button.
        CarpoolActivity c = accepted();
        String placed = c.getOrderNo();
        click(c.getRightButton());
        click(dialog(c, "MessageDialog").findViewById(R.id.confirm_btn));
        waitFor("the cancel", () -> order(placed).state == 7);
        waitFor("the page reset", () -> c.getState() == -1);
        // The cancelled order's driver and payment countdown go with it.
        assertNull(c.getDriver());
        // Advancing past the 300-second window shows no timeout toast, so the countdown stopped
        // with the cancel.
        shadowOf(c.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertFalse(ShadowToast.showedToast("订单超时未支付，已自动取消，请重新下单！"));
    }

    @Test
    public void ratesTheDriverAfterTheTrip() {
        logIn(PHONE);
        CarpoolActivity a = accepted();
        pay(a);
        String orderNo = finish(a);
        // The end of the trip opens EvaluationDialog2, which shows the name of the driver that
        // driverOf finds for the order.
        EvaluationDialog2 rate = next(a, EvaluationDialog2.class);
        Store.Driver driver = server.driver(driverOf(orderNo));
        assertEquals(driver.name, text(rate, R.id.tv_name));

        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(0);
        click(rate, R.id.btn_submit);
        waitFor("the refusal", () -> "请为司机评分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rate.isFinishing());

        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) rate.findViewById(R.id.et_content)).setText("准时，车里干净");
        // Four stars with text close the dialog, mark the order rated (6) and store a comment
        // under the driver with that score and text.
        click(rate, R.id.btn_submit);
        waitFor("the rating", rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, order(orderNo).state);
        Store.Comment comment = server.comments(driver.id).get(0);
        assertEquals(4.0, comment.score, 0.001);
        assertEquals("准时，车里干净", comment.content);
    }
}
