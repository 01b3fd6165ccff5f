/*
 * Hosts the home fragment in a BaseActivity and checks what it loads for a logged-in passenger and
 * for a visitor, using orders seeded through MainJobs and the test server. For the logged-in case,
 * the test checks in turn: the unfinished ride reopening its screen, the banners, location and
 * unread notices, the recent bus orders, and then the intent started by each grid entry.
 * Permissions are granted before each test. The static host and click helpers are shared with
 * OrderFragmentTest.
 */
package com.sydetro.user.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sydetro.server.Store;
import com.sydetro.user.HostTest;
import com.sydetro.user.MainActivity;
import com.sydetro.user.MainJobs;
import com.sydetro.user.OrdersHelper;
import com.sydetro.user.R;
import com.sydetro.user.activity.travel.BusActivity;
import com.sydetro.user.activity.travel.CharterActivity;
import com.sydetro.user.activity.travel.DesignatedDriverActivity;
import com.sydetro.user.activity.travel.DistributionActivity;
import com.sydetro.user.activity.travel.PublicBusActivity;
import com.sydetro.user.activity.travel.SpecialCarActivity;
import com.sydetro.user.activity.travel.TaxiActivity;
import com.sydetro.user.entity.Driver;
import com.sydetro.user.net.API;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page, which no screen hosts: started in a plain host activity (a BaseActivity, since the
 * lists it holds take their host for one).
 */
public class TravelFragmentTest extends HostTest {

    /**
     * The expected prefix of every page link that the banners and ticket entries open.
     */
    private static final String BASE = "http://127.0.0.1:8060/gckd/";

    @Before
    public void permissionsGranted() {
        MainJobs.grantPermissions();
    }

    @Test
    public void theHomePageOfALoggedInPassenger() {
        int userId = MainJobs.login(server, "13800000030");
        String old = MainJobs.busOrder(userId);
        MainJobs.busOrder(userId);
        // Backdates the first ticket by six minutes (6 × 60 × 1000 ms). The page must then show it
        // as cancelled, while the newer unpaid ticket stays payable.
        for (Store.Ticket t : server.tickets(userId)) if (t.orderNum.equals(old)) t.addTime -= 6 * 60 * 1000;
        String taxi = MainJobs.rideOrder(userId, 1, -1);
        // Starts at 0, so the later value of 2 can only come from the page's own notice count.
        MainActivity.isRead = 0;

        TravelFragment home = host(new TravelFragment());
        Intent[] resumed = new Intent[1];
        // Keeps the started intent in a one-slot array, because the lambda cannot assign to a
        // local variable.
        waitFor("the unfinished order", () -> (resumed[0] = shadowOf(home.getActivity()).getNextStartedActivity()) != null);
        assertEquals(TaxiActivity.class.getName(), resumed[0].getComponent().getClassName());
        assertEquals(taxi, ((Driver) resumed[0].getSerializableExtra("driver")).getOrderNum());
        // The unfinished taxi order reopens its screen, with the driver extra naming that order
        // and state 0.
        assertEquals(0, resumed[0].getIntExtra("state", -1));

        waitFor("the banners", () -> home.banner.getVisibility() == View.VISIBLE);
        assertEquals("511323", SharedPreferencesUtils.getString("adCode"));
        assertEquals("蓬安县", SharedPreferencesUtils.getString("district"));
        assertEquals(2, MainActivity.isRead); // the notices of the last week
        assertEquals(View.VISIBLE, home.tv_unread.getVisibility());
        assertEquals(View.GONE, home.iv_default.getVisibility());
        assertEquals(list(BASE + "resources/banner/pengan.html", BASE + "resources/platform/user/1477548159575.html"), bannerLinks(home, home.banner));
        assertEquals(list(BASE + "resources/advert/1.html"), bannerLinks(home, home.ad_banner));

        waitFor("the recent bus orders", () -> home.rv_order.getAdapter().getItemCount() == 2);
        // The newer ticket sits at row 0 and the backdated one at row 1, which must turn
        // cancelled.
        waitFor("the older unpaid ticket expired", () -> "已取消".equals(ticketState(home, 1)));
        assertEquals("待支付", ticketState(home, 0));
        assertEquals(View.GONE, home.tv_tips.getVisibility());

        int[] grid = {R.id.tv_special_car, R.id.tv_taxi, R.id.tv_designated, R.id.tv_charter, R.id.tv_distribution, R.id.tv_pub_bus};
        Class<?>[] screens = {SpecialCarActivity.class, TaxiActivity.class, DesignatedDriverActivity.class, CharterActivity.class,
                DistributionActivity.class, PublicBusActivity.class};
        for (int i = 0; i < grid.length; i++) {
            assertEquals(screens[i].getName(), click(home, grid[i]).getComponent().getClassName());
        }
        // The bus entry is tapped directly rather than through click(), because its screen is
        // started for a result and has to be read with getNextStartedActivityForResult.
        ShadowLooper.idleMainLooper();
        home.getView().findViewById(R.id.tv_bus).performClick();
        ShadowActivity.IntentForResult bus = shadowOf(home.getActivity()).getNextStartedActivityForResult();
        assertEquals(BusActivity.class.getName(), bus.intent.getComponent().getClassName());
        // The bus screen must be started with request code 20.
        assertEquals(20, bus.requestCode);

        assertEquals(BASE + "resources/ticket/train.html", click(home, R.id.tv_train_ticket).getStringExtra("url"));
        assertEquals(BASE + "resources/ticket/plane.html", click(home, R.id.tv_plane_ticket).getStringExtra("url"));
    }

    @Test
    public void withoutLoginOnlyTheBannersLoad() {
        TravelFragment home = host(new TravelFragment());
        waitFor("the banners", () -> home.banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.tv_tips.getVisibility());
        assertEquals(0, home.rv_order.getAdapter().getItemCount());
        Intent train = click(home, R.id.tv_train_ticket);
        assertEquals(WebViewActivity.class.getName(), train.getComponent().getClassName());
        assertNull(train.getStringExtra("url")); // the ticket links come only with a user's page data
    }

    @Test
    public void aHomePageResumedHiddenWithoutLoginShowsItsTipOnceShown() {
        TravelFragment home = new TravelFragment();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The fragment is added and hidden in one transaction, so it resumes hidden. The tip must
        // still appear once the fragment is shown.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).hide(home).commitNow();
        ShadowLooper.idleMainLooper();
        host.getSupportFragmentManager().beginTransaction().show(home).commitNow();
        assertEquals(View.VISIBLE, home.tv_tips.getVisibility());
        assertEquals(0, home.rv_order.getAdapter().getItemCount());
    }

    /**
     * Reads the state label of the bus order row at the given position, using OrdersHelper.row.
     */
    private static String ticketState(TravelFragment home, int position) {
        return ((TextView) OrdersHelper.row(home.rv_order, position).findViewById(R.id.tv_state)).getText().toString();
    }

    /** Starts the fragment in a host activity of its own, as the app would have. */
    static <T extends Fragment> T host(T fragment) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view and fields exist when it
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A tap; the looper runs first, as between two taps (ButterKnife takes one click per frame). */
    static Intent click(Fragment fragment, int id) {
        ShadowLooper.idleMainLooper();
        fragment.getView().findViewById(id).performClick();
        // Returns null if the tap started nothing.
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    /** The page each banner image opens, in order of the links. */
    private static List<String> bannerLinks(Fragment fragment, View banner) {
        // Takes the banner's first child as its ViewPager and lays it out at 320 by 150, so that
        // its pages become clickable children.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 320, 150);
        List<String> links = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each child page is clicked once, and the url of the activity it starts is collected.
            pager.getChildAt(i).performClick();
            links.add(shadowOf(fragment.getActivity()).getNextStartedActivity().getStringExtra("url"));
        }
        // Sorting makes the comparison independent of the order of the pager's children.
        Collections.sort(links);
        return links;
    }

    /**
     * Builds a list of the items, to compare with the result of bannerLinks.
     */
    private static List<String> list(String... items) {
        List<String> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }
}
