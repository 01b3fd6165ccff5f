/*
 * Follows SearchActivity's city button into SelectCityActivity and back. The open cities load
 * first, choosing a city fills its districts, and choosing a district finishes with result 107.
 * The picker is built on its own, so the test hands each result to the search screen with
 * receiveResult. It then checks the label, the saved adCode and district, and the adCode that a
 * later pick returns.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the search city: the open cities, then a district, saved as adCode and district. */
public class SelectCityActivityTest extends HostTest {

    @Test
    public void aChosenDistrictBecomesTheSearchCity() {
        SearchActivity search = SearchActivityTest.open();
        search.back_btn.performClick();
        ShadowActivity.IntentForResult toCity = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(106, toCity.requestCode);

        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, toCity.intent).setup().get();
        // The cities arrive from a request, so the list is polled; texts lays the list out first
        // because RecyclerView creates child views only during layout.
        waitFor("the open cities", () -> texts(city.rv_city).size() > 0);
        List<String> cities = texts(city.rv_city);
        assertEquals(2, cities.size());
        assertEquals("南充市", cities.get(0));
        assertTrue(texts(city.rv_county).isEmpty());

        city.rv_city.getChildAt(0).performClick();
        layout(city.rv_county);
        assertEquals(3, texts(city.rv_county).size());
        assertTrue(texts(city.rv_county).contains("顺庆区"));
        // The index from texts equals the child position, since texts reads the children in order.
        city.rv_county.getChildAt(texts(city.rv_county).indexOf("蓬安县")).performClick();
        assertTrue(city.isFinishing());
        assertEquals(107, shadowOf(city).getResultCode());

        shadowOf(search).receiveResult(toCity.intent, 107, shadowOf(city).getResultIntent());
        assertEquals("蓬安县", search.back_btn.getText().toString());
        assertEquals("511323", SharedPreferencesUtils.getString("adCode"));
        assertEquals("蓬安县", SharedPreferencesUtils.getString("district"));
        SearchActivityTest.type(search, "相如广场");
        assertEquals("511323", SearchActivityTest.tap(search, 0).getStringExtra("adCode"));

        // A new search screen reads the saved district, so the choice outlives the screen that
        // made it.
        SearchActivity next = SearchActivityTest.open();
        assertEquals("蓬安县", next.back_btn.getText().toString());
        next.back_btn.performClick();
        Intent toCityAgain = shadowOf(next).getNextStartedActivityForResult().intent;
        SelectCityActivity again = Robolectric.buildActivity(SelectCityActivity.class, toCityAgain).setup().get();
        assertEquals("当前城市：蓬安县", again.tv_current_location.getText().toString());
        waitFor("the open cities", () -> texts(again.rv_city).size() > 0);
        again.rv_city.getChildAt(1).performClick();
        layout(again.rv_county);
        assertEquals(1, texts(again.rv_county).size());
        assertEquals("昌吉市", texts(again.rv_county).get(0));
        again.rv_city.getChildAt(0).performClick(); // another city replaces the districts
        layout(again.rv_county);
        assertEquals(3, texts(again.rv_county).size());

        // Leaving by the title's back control passes on whatever result the picker holds; the
        // label stays 蓬安县, so nothing was changed.
        again.findViewById(R.id.xld_title_left).performClick();
        assertTrue(again.isFinishing());
        shadowOf(next).receiveResult(toCityAgain, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("蓬安县", next.back_btn.getText().toString());
    }

    private static void layout(RecyclerView list) {
        // Re-measures the list and lays it out at its present bounds, so items the adapter has
        // just received become child views.
        list.measure(list.getMeasuredWidthAndState(), list.getMeasuredHeightAndState());
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static List<String> texts(RecyclerView list) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each item's name is read from its tv_location view.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_location)).getText().toString());
        }
        return texts;
    }
}
