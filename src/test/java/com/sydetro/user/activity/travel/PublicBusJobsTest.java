package com.sydetro.user.activity.travel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.sydetro.user.HostTest;
import com.sydetro.user.MainJobs;
import com.sydetro.user.R;
import com.sydetro.user.activity.navi.NaviActivity;
import com.sydetro.user.base.TApplication;
import com.sydetro.user.entity.PubBusInfo;
import com.sydetro.user.net.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.sydetro.user.OrdersHelper.click;
import static com.sydetro.user.OrdersHelper.list;
import static com.sydetro.user.OrdersHelper.next;
import static com.sydetro.user.OrdersHelper.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicBusJobsTest extends HostTest {

    @Test
    public void browseTheLinesAndTurnOneAround() {
        PublicBusActivity bus = Robolectric.buildActivity(PublicBusActivity.class).setup().get();
        TabLayout tabs = (TabLayout) bus.findViewById(R.id.xld_tab_layout);
        waitFor("the lines", () -> tabs.getTabCount() == 2);
        assertEquals("蓬安1路", tabs.getTabAt(0).getText().toString());
        RecyclerView stations = stationsOf(bus);
        waitFor("the stations", () -> stations.getAdapter().getItemCount() == 7);
        assertEquals("蓬安汽车站", text(row(stations, 0), R.id.tv_start_station));
        assertEquals("河舒镇", text(row(stations, 0), R.id.tv_end_station));

        // the line's own stations show at once; the turn waits for the way back to come in
        waitFor("the way back", () -> {
            click(bus.findViewById(R.id.fl_change));
            return "河舒镇".equals(text(row(stations, 0), R.id.tv_start_station));
        });
        assertEquals("河舒镇", text(row(stations, 1), R.id.tv_station_name));
        assertEquals("06:50", text(row(stations, 1), R.id.tv_time));
        click(bus.findViewById(R.id.fl_change));
        assertEquals("蓬安汽车站", text(row(stations, 0), R.id.tv_start_station));
    }

    @Test
    public void searchALineByName() {
        PublicBusActivity bus = Robolectric.buildActivity(PublicBusActivity.class).setup().get();
        click(bus.getRightButton(0));
        SearchBusActivity search = Robolectric.buildActivity(SearchBusActivity.class, next(bus)).setup().get();
        RecyclerView found = list(search.getWindow().getDecorView());
        search.getTitleView().setText("  ");
        click(search.getRightButton(0));
        assertEquals("不能搜索空字符！", ShadowToast.getTextOfLatestToast());
        search.getTitleView().setText("99路");
        click(search.getRightButton(0));
        waitFor("no line", () -> "没有找到相关公交信息！".contentEquals(((TextView) row(found, 0)).getText()));

        search.getTitleView().setText("阆中");
        click(search.getRightButton(0));
        waitFor("the line", () -> found.getAdapter().getItemCount() == 2);
        assertEquals("阆中2路", text(row(found, 0), R.id.tv_name));
        click(row(found, 0));
        PublicBusDetailActivity detail = Robolectric.buildActivity(PublicBusDetailActivity.class, next(search)).setup().get();
        assertEquals("阆中2路", detail.getTitleView().getText().toString());
        RecyclerView stations = list(detail.getWindow().getDecorView());
        waitFor("the stations", () -> stations.getAdapter().getItemCount() == 6);
        waitFor("the way back", () -> {
            click(detail.findViewById(R.id.fl_change));
            return "阆中古城东门".equals(text(row(stations, 0), R.id.tv_start_station));
        });
    }

    @Test
    public void aLineShowsItsStationsWhenItsWayBackFails() throws Exception {
        PubBusInfo line = MainJobs.request(HttpManager.getBusInfo()).get(0);
        server.stop();
        PublicBusDetailActivity detail = open(PublicBusDetailActivity.class, new Intent().putExtra("data", line));
        waitFor("the failed way back", () -> HttpManager.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        server.start();
        RecyclerView stations = list(detail.getWindow().getDecorView());
        assertEquals(7, stations.getAdapter().getItemCount());
        assertEquals("河舒镇", text(row(stations, 0), R.id.tv_end_station));
    }

    @Test
    public void seeALineOnTheMapBothWays() {
        PublicBusActivity bus = Robolectric.buildActivity(PublicBusActivity.class).setup().get();
        RecyclerView stations = stationsOf(bus);
        waitFor("the stations", () -> stations.getAdapter().getItemCount() == 7);
        click(bus.findViewById(R.id.fl_map));
        PublicBusMapActivity map = Robolectric.buildActivity(PublicBusMapActivity.class, next(bus)).setup().get();
        MapView view = (MapView) map.findViewById(R.id.map);
        waitFor("the route", () -> titles(view).contains("河舒镇"));
        assertEquals("蓬安汽车站", text(map.getWindow().getDecorView(), R.id.tv_start_station));
        assertEquals("河舒镇", text(map.getWindow().getDecorView(), R.id.tv_end_station));
        assertAt(31.0310, 106.4140, start(view));

        click(map.findViewById(R.id.rl_end));
        waitFor("the way back", () -> start(view) != null && start(view).latitude == 31.0050);
        assertEquals(1, count(titles(view), "起点"));
        assertEquals(1, count(titles(view), "河舒镇"));
    }

    @Test
    public void theMapButtonWaitsForTheLines() {
        server.stop();
        PublicBusActivity bus = Robolectric.buildActivity(PublicBusActivity.class).setup().get();
        waitFor("the failed load", () -> HttpManager.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        click(bus.findViewById(R.id.fl_map));
        assertNull(shadowOf(bus).getNextStartedActivity());
    }

    @Test
    public void navigateToTheChosenStation() throws Exception {
        TApplication.lat = MainJobs.LAT;
        TApplication.lng = MainJobs.LON;
        PublicBusActivity bus = Robolectric.buildActivity(PublicBusActivity.class).setup().get();
        RecyclerView stations = stationsOf(bus);
        waitFor("the stations", () -> stations.getAdapter().getItemCount() == 7);
        click(row(stations, 3));
        click(bus.findViewById(R.id.fl_guide));
        Intent navi = next(bus);
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        assertAt(31.0230, 106.4030, (LatLng) navi.getParcelableExtra("end"));
        assertAt(MainJobs.LAT, MainJobs.LON, (LatLng) navi.getParcelableExtra("start"));
        NaviActivity guide = Robolectric.buildActivity(NaviActivity.class, navi).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        click(text(guide.findViewById(R.id.navi_view), "退出导航"));
        assertTrue(guide.isFinishing());

        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.minimap.MapActivity");
        IntentFilter routes = new IntentFilter(Intent.ACTION_VIEW);
        routes.addDataScheme("amapuri");
        routes.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(bus.getPackageManager()).addActivityIfNotPresent(amap);
        shadowOf(bus.getPackageManager()).addIntentFilterForActivity(amap, routes);
        click(bus.findViewById(R.id.fl_guide));
        Intent app = next(bus);
        assertEquals("com.autonavi.minimap", app.getPackage());
        assertTrue(app.getDataString(), app.getDataString().contains("dlat=31.023&dlon=106.403"));
    }

    private static RecyclerView stationsOf(PublicBusActivity bus) {
        waitFor("the first line's page", () -> bus.getCurrentFragment() != null && bus.getCurrentFragment().getView() != null);
        return list(bus.getCurrentFragment().getView());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View text(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static List<String> titles(MapView view) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : view.getMap().getMapScreenMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    private static LatLng start(MapView view) {
        for (Marker marker : view.getMap().getMapScreenMarkers()) if ("起点".equals(marker.getTitle())) return marker.getPosition();
        return null;
    }

    private static void assertAt(double lat, double lng, LatLng point) {
        assertEquals(lat, point.latitude, 1e-9);
        assertEquals(lng, point.longitude, 1e-9);
    }

    private static int count(List<String> titles, String title) {
        int n = 0;
        for (String t : titles) if (t.equals(title)) n++;
        return n;
    }
}
