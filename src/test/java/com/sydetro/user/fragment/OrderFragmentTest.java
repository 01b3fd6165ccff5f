/*
 * Hosts the orders fragment with the host helper from TravelFragmentTest and checks its four
 * tabbed lists against orders created on the server. It then checks the two placeholder fragments
 * added to a plain FragmentActivity. All orders are made through MainJobs before the fragment
 * starts, and each tab is awaited until its expected row count appears.
 */
package com.sydetro.user.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydetro.user.HostTest;
import com.sydetro.user.MainActivity;
import com.sydetro.user.MainJobs;
import com.sydetro.user.R;
import com.sydetro.user.activity.mine.MessageCenterActivity;
import com.sydetro.user.net.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The orders page with its four lists, and the two empty pages; no screen hosts them. */
public class OrderFragmentTest extends HostTest {

    @Test
    public void eachTabListsTheOrdersOfItsKind() {
        // The user gets two bus tickets and one ride order of each type: 2, 3 and 1. The first two
        // ride orders are cancelled and the last is left open, which gives the row states expected
        // below.
        int userId = MainJobs.login(server, "13800000040");
        MainJobs.busOrder(userId);
        MainJobs.busOrder(userId);
        MainJobs.request(HttpManager.cancelOrder(MainJobs.rideOrder(userId, 2, 0), 0));
        MainJobs.request(HttpManager.cancelOrder(MainJobs.rideOrder(userId, 3, -1), 0));
        MainJobs.rideOrder(userId, 1, -1);
        // A non-zero isRead must make the unread badge visible.
        MainActivity.isRead = 1;

        OrderFragment orders = TravelFragmentTest.host(new OrderFragment());
        assertEquals("订单", orders.title.getText().toString());
        assertEquals(View.VISIBLE, orders.tv_unread.getVisibility());
        String[] titles = {"班线客运", "专车", "代驾", "出租车"};
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], orders.tablayout.getTabAt(i).getText().toString());

        RecyclerView bus = list(orders, 0);
        waitFor("the bus tickets", () -> count(bus) == 2);
        // Indexed by tab. Tab 0 is the bus list, which is checked by count only, so its entry is
        // null.
        String[] states = {null, "已取消", "已取消", "进行中"};
        for (int tab = 1; tab < 4; tab++) {
            orders.viewPager.setCurrentItem(tab);
            RecyclerView rides = list(orders, tab);
            waitFor("the tab's orders", () -> count(rides) == 1);
            layout(rides);
            // Reads the state label of the first row, which exists only after the layout call
            // above.
            assertEquals(states[tab], ((TextView) rides.getChildAt(0).findViewById(R.id.tv_statu)).getText().toString());
        }

        assertEquals(MessageCenterActivity.class.getName(), TravelFragmentTest.click(orders, R.id.right_btn).getComponent().getClassName());
    }

    @Test
    public void theEmptyPagesShowTheirPlaceholder() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DaijiaFragment daijia = new DaijiaFragment();
        TourismFragment tourism = new TourismFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, daijia).add(android.R.id.content, tourism).commitNow();
        assertTrue(daijia.isResumed() && tourism.isResumed());
        assertEquals("敬请期待", ((TextView) ((android.view.ViewGroup) daijia.getView()).getChildAt(0)).getText().toString());
        assertEquals("敬请期待", ((TextView) ((android.view.ViewGroup) tourism.getView()).getChildAt(0)).getText().toString());
    }

    /**
     * Reads the list from the page fragment of the tab. The page must already have its view, or
     * this throws.
     */
    private static RecyclerView list(OrderFragment orders, int tab) {
        return (RecyclerView) orders.fragments.get(tab).getView().findViewById(R.id.mRecyclerView);
    }

    /** The rows of the list, less the load-more footer. */
    private static int count(RecyclerView list) {
        // Relies on the footer always being present; an adapter without it would undercount by
        // one.
        return list.getAdapter().getItemCount() - 1;
    }

    /**
     * Measures and lays out the list at its current bounds, so its rows become children and
     * getChildAt(0) is the first order.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }
}
