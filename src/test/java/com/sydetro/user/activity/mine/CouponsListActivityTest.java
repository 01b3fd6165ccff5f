/*
 * Checks the coupons screen opened from Mine. The first tab lists three unused coupons with price
 * and type, and tapping one keeps the screen open. The second tab lists one used coupon. Each
 * tab's fragment is found by the tag FragmentPagerAdapter gives its items.
 */
package com.sydetro.user.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.sydetro.user.HostTest;
import com.sydetro.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.sydetro.user.MineViews.list;
import static com.sydetro.user.MineViews.row;
import static com.sydetro.user.MineViews.rows;
import static com.sydetro.user.MineViews.tap;
import static com.sydetro.user.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CouponsListActivityTest extends HostTest {

    @Test
    public void unusedAndUsedCouponsAreListedOnTheirTabs() {
        int userId = logIn("13800000055");
        // Sets the second coupon in the server's list for this user to state 0 before the screen
        // loads; the row counts below depend on it.
        server.coupons(userId).get(1).state = 0;
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        tap(mine.findViewById(R.id.tt_my_coupons));
        CouponsListActivity coupons = Robolectric.buildActivity(CouponsListActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();

        RecyclerView unused = list(page(coupons, 0).getView());
        waitFor("the unused coupons", () -> rows(unused) == 3);
        assertEquals("￥5.00", text(row(unused, 0), R.id.tv_price));
        assertEquals("城际拼车券", text(row(unused, 1), R.id.tv_coupons_type));
        assertEquals("￥50.00", text(row(unused, 2), R.id.tv_price));
        // Tapping an unused coupon must not close the list.
        tap(row(unused, 0));
        assertFalse(coupons.isFinishing());

        ((TabLayout) coupons.findViewById(R.id.xld_tab_layout)).getTabAt(1).select();
        RecyclerView used = list(page(coupons, 1).getView());
        waitFor("the used coupons", () -> rows(used) == 1);
        assertEquals("￥10.00", text(row(used, 0), R.id.tv_price));
    }

    private static Fragment page(CouponsListActivity coupons, int position) {
        // FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager
        // id>:<position>, so a page can be found without the activity exposing its list.
        return coupons.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position);
    }
}
