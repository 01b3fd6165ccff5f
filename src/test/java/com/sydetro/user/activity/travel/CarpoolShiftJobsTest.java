/*
 * Books seats on scheduled carpool shifts through the carpool form, its address, time and seat
 * dialogs, the car list and the pay screen. It then checks the seat order list: paging, calling
 * the driver, rating, the detail and deleting. bookSeats is the shared flow; its seatsLeft
 * argument is checked on the car row and also selects the steps only the first booking takes,
 * moving the server clock to the evening and installing Alipay. Tests change server state directly
 * (ticket states, closed lines, a stopped server) to reach each case, using the user id, the
 * opened controllers and the helpers from the base class.
 */
package com.sydetro.user.activity.travel;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sydetro.server.Store;
import com.sydetro.user.CarpoolHost;
import com.sydetro.user.MainJobs;
import com.sydetro.user.R;
import com.sydetro.user.activity.CarpoolingOrderDetailActivity;
import com.sydetro.user.activity.EvaluationActivity;
import com.sydetro.user.activity.PayActivity;
import com.sydetro.user.activity.SelectCarpoolingCarActivity;
import com.sydetro.user.entity.CarpoolingCar;
import com.sydetro.user.fragment.order.CarpoolingOrderFragment;
import com.sydetro.user.net.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Seats on a scheduled carpool shift: booked through the shift screens, then the seat orders. */
public class CarpoolShiftJobsTest extends CarpoolHost {

    private static final String PHONE = "13800000031";

    /**
     * A dialog wheel counts as loaded as soon as it has any child views.
     */
    private static boolean filled(View dialog, int wheel) {
        return ((ViewGroup) dialog.findViewById(wheel)).getChildCount() > 0;
    }

    /**
     * Books two seats in the second car of tomorrow's second shift from the first station to the first one it reaches
     * (when the car is still empty, it is late in the day and Alipay is installed); returns the order.
     */
    private Store.Ticket bookSeats(int seatsLeft) {
        // The ticket count taken before booking lets the end check that exactly one order was
        // added.
        int before = server.tickets(userId).size();
        CarpoolingActivity form = open(CarpoolingActivity.class, new Intent());
        click(form, R.id.btn_next);
        assertEquals("请选择起点！", ShadowToast.getTextOfLatestToast());

        click(form, R.id.rl_start_location);
        // The address dialog is found by its fragment tag; confirming without turning the wheels
        // takes their first entries.
        View start = dialog(form, "SelectAddressDialog");
        waitFor("the stations", () -> filled(start, R.id.wheel_address));
        click(start.findViewById(R.id.determine));
        assertEquals("南充市 蓬安县 蓬安汽车站", text(form, R.id.tv_start_location));

        click(form, R.id.rl_end_location);
        View end = dialog(form, "SelectAddressDialog");
        waitFor("the stations reached", () -> filled(end, R.id.wheel_address));
        // Two cities can be reached from the chosen start.
        assertEquals(2, ((ViewGroup) end.findViewById(R.id.wheel_city)).getChildCount());
        click(end.findViewById(R.id.determine));
        assertEquals("南充市 顺庆区 南充汽车客运站", text(form, R.id.tv_end_location));
        click(form, R.id.btn_next);
        assertEquals("请选择出发时间！", ShadowToast.getTextOfLatestToast());

        // Only the first booking, with six seats left, moves the clock; the later calls in a test
        // come after it, so the clock is already late.
        if (seatsLeft == 6) {
            // late in the day: today's shifts have all left
            Calendar evening = Calendar.getInstance();
            evening.set(Calendar.HOUR_OF_DAY, 20);
            // The advance is clamped at zero, so a run that is already past 20:00 does not move
            // the clock back.
            server.advanceClock(Math.max(0, evening.getTimeInMillis() - System.currentTimeMillis()));
        }
        click(form, R.id.rl_time);
        View time = dialog(form, "SelectTimeDialog");
        waitFor("the days", () -> filled(time, R.id.wheel_day));
        // Today has no shift left, so the day wheel opens on an empty day and a toast says so.
        waitFor("no shift left today", () -> "暂无班次".equals(ShadowToast.getTextOfLatestToast()));
        turn(time.findViewById(R.id.wheel_day), 1, true);
        waitFor("tomorrow's shifts", () -> filled(time, R.id.wheel_time));
        // back on today, tomorrow's first shift is no longer chosen
        ShadowToast.reset();
        turn(time.findViewById(R.id.wheel_day), -1, true);
        assertEquals("暂无班次", ShadowToast.getTextOfLatestToast());
        click(time.findViewById(R.id.determine));
        // Confirming on a day without shifts leaves the time empty.
        assertEquals("", text(form, R.id.tv_time));
        turn(time.findViewById(R.id.wheel_day), 1, true);
        turn(time.findViewById(R.id.wheel_time), 1, true);
        click(time.findViewById(R.id.determine));
        // The label includes the weekday, so only its pattern is checked: tomorrow's second shift
        // at 10:30, 30.00 per person.
        assertTrue(text(form, R.id.tv_time), text(form, R.id.tv_time).matches("明天（周.）10:30"));
        assertEquals("￥30.00/人", text(form, R.id.tv_price));

        click(form, R.id.btn_next);
        SelectCarpoolingCarActivity cars = next(form, SelectCarpoolingCarActivity.class);
        RecyclerView carList = (RecyclerView) cars.findViewById(R.id.mRecyclerView);
        waitFor("the cars", () -> carList.getAdapter().getItemCount() > 2);
        // Row 1 is the second car: 6 free seats at first, and 4 after the first two-seat booking.
        assertEquals("剩余：" + seatsLeft + "座", text(row(carList, 1), R.id.tv_count));
        click(row(carList, 1).findViewById(R.id.tv_action));
        View seats = dialog(cars, "SelectSeatDialog");
        click(seats.findViewById(R.id.tv_confirm));
        // Zero seats is refused; two taps on add give 2 × 30.00 = 60.00.
        assertEquals("座位数不能为0", ShadowToast.getTextOfLatestToast());
        click(seats.findViewById(R.id.xld_add));
        click(seats.findViewById(R.id.xld_add));
        assertEquals("￥60.00", text(seats, R.id.tv_total_price));
        click(seats.findViewById(R.id.tv_confirm));

        PayActivity pay = next(cars, PayActivity.class);
        assertEquals("￥60.00", text(pay, R.id.xld_right_text));
        // Alipay is missing only on the first booking, and once installed it stays installed for
        // the later calls.
        if (seatsLeft == 6) {
            click(pay, R.id.rl_alipay);
            assertEquals("请先安装支付宝！或选择其他支付方式！", ShadowToast.getTextOfLatestToast());
            installAlipay();
        }
        PayTask.setNextResultStatus("9000");
        click(pay, R.id.rl_alipay);
        // A successful payment finishes the pay screen and also the form and car list behind it.
        waitFor("the payment", pay::isFinishing);
        assertTrue(form.isFinishing());
        assertTrue(cars.isFinishing());
        List<Store.Ticket> tickets = server.tickets(userId);
        Store.Ticket seat = tickets.get(tickets.size() - 1);
        assertEquals(before + 1, tickets.size());
        // Marking the order paid on the server sets its state to 1, as booksSeatsOnAShift checks.
        server.payOrder(seat.orderNum);
        closeScreens();
        return seat;
    }

    @Test
    public void booksSeatsOnAShift() {
        logIn(PHONE);
        Store.Ticket seat = bookSeats(6);
        assertEquals(Store.Ticket.SPELL, seat.kind);
        assertEquals(2, seat.takeNumber);
        assertEquals(60.0, seat.orderMoney, 0.001);
        assertEquals(1, seat.state);
        assertEquals("蓬安汽车站", seat.startLoc);
        assertEquals("南充汽车客运站", seat.endLoc);
    }

    @Test
    public void seatOrdersComeInPagesEachOnce() throws Exception {
        int user = MainJobs.login(server, PHONE);
        // Tomorrow's shifts and their cars are fetched and booked straight through HttpManager,
        // without the screens.
        JsonArray shifts = MainJobs.request(HttpManager.getSpellShiftList(101, 201)).get(0).getAsJsonObject().getAsJsonArray("tomorrow");
        for (JsonElement shift : shifts) { // 4 shifts, 2 cars each, 3 seats in each car: 24 orders
            int id = shift.getAsJsonObject().get("shiftId").getAsInt();
            for (CarpoolingCar car : MainJobs.request(HttpManager.getSpellShiftCarList(id, "0")))
                for (int k = 0; k < 3; k++) MainJobs.request(HttpManager.addSpellCarOrder(car.getDriverId(), user, id, 1, car.getCarId(), 1, 30, 1));
        }
        // The 24 orders are paged through the seat order list, which must show each one once.
        pagesEachOnce(CarpoolingOrderFragment.newInstance(Store.Ticket.SPELL), 21, 25);
    }

    @Test
    public void theShiftDialogsOutliveAFailedOrEmptyLoadAndARecreatedScreen() throws Exception {
        logIn(PHONE);
        CarpoolingActivity form = open(CarpoolingActivity.class, new Intent());
        click(form, R.id.rl_start_location);
        View start = dialog(form, "SelectAddressDialog");
        waitFor("the stations", () -> filled(start, R.id.wheel_address));
        click(start.findViewById(R.id.determine));
        click(form, R.id.rl_end_location);
        View end = dialog(form, "SelectAddressDialog");
        waitFor("the stations reached", () -> filled(end, R.id.wheel_address));
        click(end.findViewById(R.id.determine));

        // the day turned while the shifts could not be loaded chooses nothing
        server.stop();
        click(form, R.id.rl_time);
        View failed = dialog(form, "SelectTimeDialog");
        waitFor("the failed load", () -> HttpManager.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // Turning the day after a failed load and confirming must leave the time empty; the server
        // is started again before the next dialog.
        turn(failed.findViewById(R.id.wheel_day), 1, true);
        click(failed.findViewById(R.id.determine));
        assertEquals("", text(form, R.id.tv_time));
        click(failed.findViewById(R.id.cancel));
        server.start();

        // the day turned before or after the shifts came in is the day chosen
        click(form, R.id.rl_time);
        View time = dialog(form, "SelectTimeDialog");
        // Here the day is turned before the shifts arrive; the later load must keep tomorrow,
        // whose first shift leaves at 08:00.
        turn(time.findViewById(R.id.wheel_day), 1, true);
        waitFor("tomorrow's shifts", () -> filled(time, R.id.wheel_time));
        click(time.findViewById(R.id.determine));
        assertTrue(text(form, R.id.tv_time), text(form, R.id.tv_time).matches("明天（周.）08:00"));

        // the seat sheet of a recreated car list closes, its screen stays
        click(form, R.id.btn_next);
        next(form, SelectCarpoolingCarActivity.class);
        // The newest controller in opened belongs to the car list, so that screen can be
        // recreated.
        ActivityController<?> cars = opened.get(opened.size() - 1);
        RecyclerView carList = (RecyclerView) cars.get().findViewById(R.id.mRecyclerView);
        waitFor("the cars", () -> carList.getAdapter().getItemCount() > 2);
        click(row(carList, 1).findViewById(R.id.tv_action));
        assertNotNull(((FragmentActivity) cars.get()).getSupportFragmentManager().findFragmentByTag("SelectSeatDialog"));
        // Recreating the screen drops the seat dialog; the looper is idled so the recreation's
        // queued work runs before the check.
        cars.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(((FragmentActivity) cars.get()).getSupportFragmentManager().findFragmentByTag("SelectSeatDialog"));

        // a start with no end point left lists none, and says no error
        server.closeLinesFrom("蓬安县");
        ShadowToast.reset();
        click(form, R.id.rl_end_location);
        View none = dialog(form, "SelectAddressDialog");
        // An empty reply shows no toast, so the test waits a fixed second of real time before
        // checking that none appeared.
        long replied = System.currentTimeMillis() + 1000;
        waitFor("the empty reply", () -> System.currentTimeMillis() > replied);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(none.findViewById(R.id.determine));
        // Confirming the empty dialog keeps the end point that was chosen earlier.
        assertEquals("南充市 顺庆区 南充汽车客运站", text(form, R.id.tv_end_location));
    }

    @Test
    public void deletesTwoFinishedSeatOrdersOneAfterTheOther() {
        logIn(PHONE);
        Store.Ticket older = bookSeats(6), newer = bookSeats(4);
        server.setTicketState(older.orderNum, 4);
        server.setTicketState(newer.orderNum, 4);
        RecyclerView list = orderList(CarpoolingOrderFragment.newInstance(Store.Ticket.SPELL), 3);
        View lower = row(list, 1);
        click(row(list, 0).findViewById(R.id.tv_action));
        waitFor("the first delete", () -> newer.deleted && list.getAdapter().getItemCount() == 2);
        click(lower.findViewById(R.id.tv_action));
        waitFor("the second delete", () -> older.deleted && list.getAdapter().getItemCount() == 1);
        // With both orders gone, the list's only row is a plain TextView instead of an order row.
        assertTrue(row(list, 0) instanceof TextView);
    }

    @Test
    public void listsRatesAndDeletesSeatOrders() {
        logIn(PHONE);
        // The first order is set to ridden (state 3) and the second stays paid; the list shows the
        // newer order first.
        Store.Ticket rode = bookSeats(6), coming = bookSeats(4);
        server.setTicketState(rode.orderNum, 3);

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Tracked in opened like the screens opened through the helpers.
        opened.add(host);
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CarpoolingOrderFragment.newInstance(Store.Ticket.SPELL)).commitNow();
        RecyclerView list = (RecyclerView) host.get().findViewById(R.id.mRecyclerView);
        waitFor("the orders", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("待完成", text(row(list, 0), R.id.tv_order_state));
        assertEquals("待评价", text(row(list, 1), R.id.tv_order_state));

        click(row(list, 0).findViewById(R.id.tv_action));
        // The action of an upcoming order dials the phone of that order's driver.
        Intent call = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + server.driver(coming.driverId).phone, call.getDataString());

        click(row(list, 1).findViewById(R.id.tv_action));
        EvaluationActivity rate = next(host.get(), EvaluationActivity.class);
        View submit = rate.getRightButton(0);
        click(submit);
        // Submitting a rating needs a score first and then text.
        assertEquals("请选择分数", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.rb_evaluation)).setRating(5);
        click(submit);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) rate.findViewById(R.id.et_advice)).setText("司机开得很稳");
        click(submit);
        waitFor("the rating", rate::isFinishing);
        assertTrue(server.comments(rode.driverId).get(0).content.equals("司机开得很稳"));

        // Pausing and resuming the host makes the list show the rated order as finished.
        host.pause().resume();
        waitFor("the rated order", () -> "已完成".equals(text(row(list, 1), R.id.tv_order_state)));
        click(row(list, 1));
        CarpoolingOrderDetailActivity detail = next(host.get(), CarpoolingOrderDetailActivity.class);
        assertEquals(rode.orderNum, text(detail, R.id.tv_order_num));
        assertEquals("2人", text(detail, R.id.tv_people_num));
        assertEquals("删除订单", text(detail, R.id.tv_action));
        click(detail, R.id.tv_action);
        waitFor("the delete", detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the rated order is deleted; every other ticket of the user keeps deleted false.
        for (Store.Ticket t : server.tickets(userId)) assertEquals(t.orderNum.equals(rode.orderNum), t.deleted);
    }
}
