/*
 * Tests the My Orders screen with orders created through the app's own HttpManager calls against
 * the test server. ride sends an order and cancel cancels it; each subscribes and polls until the
 * reply arrives, so the orders exist before the screen loads. The first test checks status labels,
 * the delete action on a cancelled row even in a recycled view holder, opening the detail, and
 * deleting. The second checks that a failed next page is asked for again. page waits for the
 * pager's fragments and picks the list fragment by its type argument.
 */
package com.sydetro.user.activity.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydetro.user.HostTest;
import com.sydetro.user.MainJobs;
import com.sydetro.user.OrdersHelper;
import com.sydetro.user.R;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.entity.Indent;
import com.sydetro.user.fragment.order.OrdinaryOrderListFragment;
import com.sydetro.user.net.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.sydetro.user.OrdersHelper.click;
import static com.sydetro.user.OrdersHelper.list;
import static com.sydetro.user.OrdersHelper.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderActivityTest extends HostTest {

    /**
     * Car types sent to the server; the list pages put type 2 at position 0 and type 1 at position
     * 1.
     */
    private static final int TAXI = 1, SPECIAL = 2;

    @Test
    public void ordersPerTypeOpenAndDelete() {
        int userId = logIn("13800000048");
        // Two special car orders, the first cancelled, plus a cancelled taxi order. The special
        // list shows the latest first, so the open order is row 0.
        String cancelled = ride(userId, SPECIAL);
        cancel(cancelled);
        cancel(ride(userId, TAXI));
        ride(userId, SPECIAL);

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ViewPager pages = (ViewPager) orders.findViewById(R.id.viewPager);
        RecyclerView special = list(page(orders, 0));
        // Two special orders give three items, since the adapter counts a footer as well.
        waitFor("the special car orders", () -> special.getAdapter().getItemCount() == 3);
        assertEquals("进行中", text(row(special, 0), R.id.tv_statu));
        assertEquals("已取消", text(row(special, 1), R.id.tv_statu));
        // a row first shown for the order under way, then recycled for the cancelled one
        RecyclerView.ViewHolder recycled = special.getAdapter().createViewHolder(special, special.getAdapter().getItemViewType(0));
        // Binding the order under way hides the action. Rebinding the same holder to the cancelled
        // order must show it again rather than keep the hidden state.
        special.getAdapter().bindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.tv_action).getVisibility());
        special.getAdapter().bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.tv_action).getVisibility());
        assertEquals("删除订单", text(recycled.itemView, R.id.tv_action));

        click(row(special, 1));
        Intent open = shadowOf(orders).getNextStartedActivity();
        // The detail intent carries the car type under type, here 2 for special.
        assertEquals(SPECIAL, open.getIntExtra("type", 0));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        TextView state = (TextView) detail.findViewById(R.id.tv_order_state);
        waitFor("the order detail", () -> state.getText().toString().contains("已取消"));
        // A cancelled order's detail hides the cost section.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_cost_detail).getVisibility());

        // Deleting the cancelled order on row 1 leaves one order plus the footer. The server keeps
        // the order and marks it deleted.
        click(row(special, 1).findViewById(R.id.tv_action));
        waitFor("the delete", () -> special.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rideOrders(userId).stream().anyMatch(o -> o.orderNum.equals(cancelled) && o.deleted));

        // The taxi page is at position 1; its one cancelled order plus the footer gives 2.
        pages.setCurrentItem(1);
        RecyclerView taxi = list(page(orders, 1));
        waitFor("the taxi orders", () -> taxi.getAdapter().getItemCount() == 2);
        assertEquals("已取消", text(row(taxi, 0), R.id.tv_statu));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        int userId = logIn("13800000048");
        // Twenty-one orders: a first page of 20 plus the footer makes 21 items, and the one left
        // brings it to 22.
        for (int i = 0; i < 21; i++) cancel(ride(userId, SPECIAL));
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView special = list(page(orders, 0));
        waitFor("the first page", () -> special.getAdapter().getItemCount() == 21);
        OrdersHelper.loadMoreFailingOnce(server, special);
        waitFor("the second page", () -> special.getAdapter().getItemCount() == 22);
    }

    private static View page(MyOrderActivity orders, int position) {
        // getFragments can be null before any fragment is added, hence the null check before the
        // size check.
        waitFor("the page", () -> orders.getSupportFragmentManager().getFragments() != null
                && orders.getSupportFragmentManager().getFragments().size() > position);
        for (Fragment f : orders.getSupportFragmentManager().getFragments())
            if (f instanceof OrdinaryOrderListFragment && f.getArguments().getInt("type") == new int[]{2, 1, 3}[position]) return f.getView();
        throw new AssertionError("no page " + position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A ride from the county seat to the city, sent with the app's own request; returns the order number. */
    private static String ride(int userId, int carType) {
        String[] orderNum = new String[1];
        // Special orders pass 0 and taxis -1 as the second argument. The route runs from MainJobs'
        // start point to fixed coordinates, with area code 511323.
        HttpManager.sendOrder(userId, carType == SPECIAL ? 0 : -1, new Indent(), MainJobs.LON, MainJobs.LAT, 106.0922, 30.7961,
                "蓬安县政府", "南充火车站", carType, "511323").subscribe(r -> orderNum[0] = r.getData().get("orderNum").getAsString());
        // The subscriber stores the order number from the reply; the wait polls until the
        // asynchronous request has answered.
        waitFor("the order", () -> orderNum[0] != null);
        return orderNum[0];
    }

    private static void cancel(String orderNum) {
        boolean[] done = new boolean[1];
        // Done only when the reply's result_code is 0, so a refused cancel makes the wait time
        // out.
        HttpManager.cancelRen(orderNum).subscribe(r -> done[0] = r.getResult_code() == 0);
        waitFor("the cancel", () -> done[0]);
    }
}
