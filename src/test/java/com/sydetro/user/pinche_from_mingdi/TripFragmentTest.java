/*
 * Drives the carpool tab of MyOrderActivity, which lists the user's trips page by page using
 * HttpManager's PAGE_SIZE and gives each row buttons to pay, cancel, rate, show fellow passengers,
 * reopen the trip or delete it. The single test first books two paid fellow passengers on the same
 * line. It then builds three orders of the user: one finished, one cancelled by the driver and one
 * accepted but unpaid. Finally it checks paging, row states, the finished trip's detail and
 * rating, and each row action against the server. PAGE_SIZE is a static field set by reflection,
 * so the @After method puts it back to 15.
 */
package com.sydetro.user.pinche_from_mingdi;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydetro.server.Store;
import com.sydetro.user.R;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.activity.mine.MyOrderActivity;
import com.sydetro.user.pinche_from_mingdi.network.HttpManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripFragmentTest extends CarpoolScreens {

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int position, int id) {
        click(row(list, position).findViewById(id));
    }

    /** The detail the finished trip (third row) opens. */
    private OrderDetailActivity detail(MyOrderActivity orders, RecyclerView list) {
        // Row 2 is the finished trip, since the list shows newest first; the wait covers the
        // detail being started after the click.
        click(row(list, 2));
        waitFor("the trip's detail", () -> shadowOf(orders).peekNextStartedActivity() != null);
        return next(orders, OrderDetailActivity.class);
    }

    private static void scrollToEnd(RecyclerView list) {
        // The list is given a 480 by 150 pixel size and laid out, so it has rows on screen and
        // room to scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 150);
        // Scrolling up and then down by far more than the list's height lands at the bottom, which
        // is what makes the fragment ask for its next page.
        list.scrollBy(0, -3000);
        list.scrollBy(0, 3000);
    }

    private static TripFragment trips(MyOrderActivity orders) {
        // The tab's fragment is found by type; the test fails if the carpool tab was never added.
        for (Fragment f : orders.getSupportFragmentManager().getFragments())
            if (f instanceof TripFragment) return (TripFragment) f;
        throw new AssertionError("no carpool tab");
    }

    @After
    public void pageSize() {
        // PAGE_SIZE is static, so it is reset to 15 after each test, whatever size the test left
        // behind.
        ReflectionHelpers.setStaticField(HttpManager.class, "PAGE_SIZE", 15);
    }

    @Test
    public void listsPaysCancelsAndDeletesTrips() {
        // Two other passengers book, are accepted and pay on the line first; they are the two
        // fellow passengers the trip lists later.
        fellow("13800000031", "31.0300", "106.4125");
        fellow("13800000032", "31.0310", "106.4110");
        logIn(PHONE);
        CarpoolActivity first = accepted();
        pay(first);
        String finished = finish(first);
        closeScreens();
        shadowOf(first).clearNextStartedActivities(); // the rating screen the end opened is not this test's
        // This order is accepted and then cancelled by the driver, so its row shows as cancelled.
        String dropped = accepted().getOrderNo();
        closeScreens();
        server.carpoolDriverCancel(dropped);
        // The last order stays accepted and unpaid.
        String unpaid = accepted().getOrderNo();
        closeScreens();

        // Two trips a page: scrolled, the second page comes; back on the tab, the list starts again from the first.
        ReflectionHelpers.setStaticField(HttpManager.class, "PAGE_SIZE", 2);
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        TabLayout tabs = (TabLayout) orders.findViewById(R.id.tablayout);
        // Tab 3 is the carpool tab; selecting another tab and then this one again reloads the list
        // from page one.
        tabs.getTabAt(3).select();
        TripFragment trips = trips(orders);
        RecyclerView list = (RecyclerView) trips.getView().findViewById(R.id.mRecyclerView);
        // Three trips at two per page: two on the first page, the third after scrolling, and back
        // to two when the tab reloads.
        waitFor("the first page", () -> trips.getMData().size() == 2);
        scrollToEnd(list);
        waitFor("the second page", () -> trips.getMData().size() == 3);
        tabs.getTabAt(0).select();
        tabs.getTabAt(3).select();
        waitFor("the first page again", () -> trips.getMData().size() == 2);
        ReflectionHelpers.setStaticField(HttpManager.class, "PAGE_SIZE", 15);
        tabs.getTabAt(0).select();
        tabs.getTabAt(3).select();
        // At 15 per page all three trips fit, newest first: unpaid, driver-cancelled, finished.
        waitFor("the trips", () -> trips.getMData().size() == 3);
        assertEquals("待支付", rowText(list, 0, R.id.tv_state));
        assertEquals("已取消", rowText(list, 1, R.id.tv_state));
        assertEquals("已完成", rowText(list, 2, R.id.tv_state));
        assertEquals("评价司机", rowText(list, 2, R.id.tv_right));

        // The finished trip's detail: its driver, car, fare and state; once rated, its rating too.
        Store.Carpool done = order(finished);
        Store.Driver driver = server.driver(done.driverId);
        OrderDetailActivity detail = detail(orders, list);
        assertEquals(driver.name, text(detail, R.id.tv_name));
        // The avatar is checked through the controller's string, which holds the image uri.
        assertTrue(String.valueOf(((SimpleDraweeView) detail.findViewById(R.id.headImage)).getController()).contains("uri=" + driver.headUrl + ","));
        assertEquals(driver.model + " " + driver.carNum, text(detail, R.id.tv_car_style));
        assertEquals(String.format("%.2f", done.payMoney), text(detail, R.id.tv_amount));
        assertEquals("订单状态：已支付", text(detail, R.id.tv_order_state));
        assertEquals("匿名评价司机", text(detail, R.id.tip_evaluation));
        RatingBar stars = (RatingBar) detail.findViewById(R.id.rb_evaluation);
        stars.setRating(2);
        // A rating moved back to 0 is still refused on submit.
        stars.setRating(0);
        click(detail.findViewById(R.id.submit_evaluation));
        waitFor("the refusal", () -> "请为司机评分".equals(ShadowToast.getTextOfLatestToast()));
        // Four stars with text mark the order rated (6), disable the text and close the detail;
        // reopened, the detail shows the stored rating and text.
        stars.setRating(4);
        ((TextView) detail.findViewById(R.id.et_content)).setText("准时");
        click(detail.findViewById(R.id.submit_evaluation));
        waitFor("the rating", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, order(finished).state);
        assertTrue(!detail.findViewById(R.id.et_content).isEnabled() && detail.isFinishing());
        OrderDetailActivity ratedDetail = detail(orders, list);
        assertEquals("已评价", text(ratedDetail, R.id.tip_evaluation));
        assertEquals(4, ((RatingBar) ratedDetail.findViewById(R.id.rb_evaluation)).getRating(), 0);
        assertEquals("准时", text(ratedDetail, R.id.et_content));

        // Scrolled to the end: the next page is empty, so the list stays and the page number steps back.
        scrollToEnd(list);
        // The page index steps to 2 as the load starts and back to 1 once the page comes back
        // empty, while the three rows stay.
        assertEquals(2, trips.getPageIndex());
        waitFor("the empty page", () -> trips.getPageIndex() == 1);
        assertEquals(3, trips.getMData().size());
        // Position 3, after the last trip, is the footer row with its end-of-list text.
        waitFor("the end of the list", () -> "没有更多了".equals(
                ((TextView) list.getLayoutManager().findViewByPosition(3)).getText().toString()));

        // Cancel, then thought better of it.
        tap(list, 0, R.id.tv_left);
        // Dismissing the cancel dialog leaves the order accepted (1).
        click(dialog(orders, "MessageDialog").findViewById(R.id.cancel_btn));
        assertEquals(1, order(unpaid).state);

        installAlipay();
        // Paying from the row turns its right button into the fellow-passenger link; payOrder then
        // marks the server order paid, and the row shows it as waiting to ride.
        tap(list, 0, R.id.tv_right);
        View pay = dialog(orders, "PayDialog");
        click(pay.findViewById(R.id.rl_alipay));
        PayTask.setNextResultStatus("9000");
        click(pay.findViewById(R.id.tv_confirm));
        waitFor("the payment", () -> "拼友信息".equals(rowText(list, 0, R.id.tv_right)));
        server.payOrder(unpaid);
        assertEquals("待乘坐", rowText(list, 0, R.id.tv_state));

        tap(list, 0, R.id.tv_right);
        FriendsActivity friends = next(orders, FriendsActivity.class);
        RecyclerView fellows = (RecyclerView) friends.findViewById(R.id.recyclerView);
        // The fellow list holds the two passengers booked first on the same line, and each row's
        // start text begins with 从.
        waitFor("the fellow passengers", () -> fellows.getAdapter().getItemCount() == 2);
        assertTrue(((TextView) row(fellows, 0).findViewById(R.id.tv_start)).getText().toString().startsWith("从"));

        // Tapping the row body reopens the trip in CarpoolActivity with the same order number, now
        // waiting for pickup.
        click(row(list, 0));
        waitFor("the trip screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
        CarpoolActivity trip = next(orders, CarpoolActivity.class);
        assertEquals("等待接驾", trip.getTitle().toString());
        assertEquals(unpaid, trip.getOrderNo());

        // A paid order can still be cancelled from the row: the row turns cancelled and the server
        // order goes to 7.
        tap(list, 0, R.id.tv_left);
        click(dialog(orders, "MessageDialog").findViewById(R.id.confirm_btn));
        waitFor("the cancel", () -> "已取消".equals(rowText(list, 0, R.id.tv_state)));
        assertEquals(7, order(unpaid).state);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

        // Delete is the left button on the finished row and the right button on the cancelled row;
        // each delete removes a row and flags the server order deleted.
        tap(list, 2, R.id.tv_left);
        click(dialog(orders, "MessageDialog").findViewById(R.id.confirm_btn));
        waitFor("the delete", () -> trips.getMData().size() == 2);
        assertTrue(order(finished).deleted);
        tap(list, 1, R.id.tv_right);
        click(dialog(orders, "MessageDialog").findViewById(R.id.confirm_btn));
        waitFor("the delete", () -> trips.getMData().size() == 1);
        assertTrue(order(dropped).deleted);
    }
}
