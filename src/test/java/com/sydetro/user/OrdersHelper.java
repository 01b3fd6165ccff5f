package com.sydetro.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetro.server.BackendServer;
import com.sydetro.user.entity.BusLine;
import com.sydetro.user.entity.CharterCar;
import com.sydetro.user.net.HttpManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the ticket, delivery and order tests. */
public final class OrdersHelper {

    private OrdersHelper() {
    }

    /** The row at the adapter position, built and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder each call, not the view the list shows, so it works without a layout pass
        // and for rows off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first RecyclerView inside the view. */
    public static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the view, then lets the main looper run (ButterKnife takes a next click only after that). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the list to its end while the backend is down, so that page fails, then back up a little and to the end again. */
    public static void loadMoreFailingOnce(BackendServer server, RecyclerView list) throws IOException {
        // Cleared so that only a toast from this page can end the wait below.
        ShadowToast.reset();
        server.stop();
        // 100000 px is past any page, so the list reaches its end and asks for the next page.
        list.scrollBy(0, 100000);
        HostTest.waitFor("the failed page", () -> HttpManager.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        server.start();
        // At the end a second scroll down moves nothing and fires no scroll event; going up 100 px
        // first lets the next scroll reach the end anew.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
    }

    /** The right-hand text of a TwoTextLinearView row. */
    public static String right(View row) {
        return ((TextView) row.findViewById(R.id.xld_right_text)).getText().toString();
    }

    /** The activity the screen started last (and forgets it). */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The start is consumed; a second call gives the start after it, or fails when there is
        // none.
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** Books one seat on tomorrow's first departure 蓬安县 → 金牛区 with the app's own requests; returns the order number. */
    public static String busTicket(int userId) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // %tF gives the ISO form: four-digit year, then two-digit month and day, joined by
        // hyphens.
        String day = String.format("%tF", tomorrow);
        List<BusLine> lines = new ArrayList<>();
        // The reply arrives asynchronously; the wait below holds until it has.
        HttpManager.reservationBus("蓬安县", "金牛区", day, 1).subscribe(r -> lines.addAll(r.getData()));
        HostTest.waitFor("the departures", () -> !lines.isEmpty());
        String[] orderNum = new String[1];
        // Uses the first departure listed; fails if the search found none.
        HttpManager.addBusOrder(userId, lines.get(0).getId(), "张三", "13800000001", day, "张三", "95.00", null)
                .subscribe(r -> orderNum[0] = r.getData().get("orderNum").getAsString());
        HostTest.waitFor("the order", () -> orderNum[0] != null);
        return orderNum[0];
    }

    /** A one-day charter tomorrow with the first car offered, ordered with the app's own requests; returns the order number. */
    public static String charter(int userId) {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, 1);
        // Seconds, not milliseconds: end is 86400 s, one day, after start.
        long start = from.getTimeInMillis() / 1000, end = start + 24 * 3600;
        List<CharterCar> cars = new ArrayList<>();
        HttpManager.getCarList(start, end, 2, "511323", -1, -1, -1, 1).subscribe(r -> cars.addAll(r.getData()));
        HostTest.waitFor("the charter cars", () -> !cars.isEmpty());
        CharterCar car = cars.get(0);
        String[] orderNum = new String[1];
        HttpManager.createOrder(userId, car.getId(), car.getId(), "蓬安县政府", car.getPrice(), 2, 1, 0, start, end, "511323",
                "张三", "13800000001", "[]", MainJobs.LON, MainJobs.LAT).subscribe(r -> orderNum[0] = r.getData().get("orderNum").getAsString());
        HostTest.waitFor("the charter", () -> orderNum[0] != null);
        return orderNum[0];
    }
}
