/*
 * Exercises SearchActivity through its public views. Typing fills ll_location_adaptive with tips,
 * tapping a row returns that place, and later screens show earlier picks as history. rows reads
 * every other child of that list because each row is followed by a divider, and tap uses the same
 * 2 * row index. Each test opens fresh screens with open, so the history written by one screen is
 * read back by the next.
 */
package com.sydetro.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetro.user.HostTest;
import com.sydetro.user.MainJobs;
import com.sydetro.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address search: input tips, the place returned with result 102, and the history kept in SQLite. */
public class SearchActivityTest extends HostTest {

    @Test
    public void aTippedPlaceIsReturnedAndKeptInTheHistory() {
        SearchActivity search = open();
        // A fresh screen shows the history, empty here, with the clear control visible; typing
        // swaps in tips and hides it.
        assertEquals(View.VISIBLE, search.tv_clear.getVisibility());
        assertTrue(rows(search).isEmpty());

        type(search, "蓬安汽车站");
        assertEquals(View.GONE, search.tv_clear.getVisibility());
        assertEquals("南充市蓬安县", ((TextView) search.ll_location_adaptive.getChildAt(0).findViewById(R.id.tv_location_2)).getText().toString());
        Intent picked = tap(search, 0);
        assertEquals("蓬安汽车站", picked.getStringExtra("location"));
        assertEquals("0994", picked.getStringExtra("adCode")); // no city chosen yet
        double latitude = picked.getDoubleExtra("latitude", 0);
        // The coordinates come from the tip itself and lie within 0.05 degrees of MainJobs.LAT.
        assertTrue(Math.abs(latitude - MainJobs.LAT) < 0.05);

        SearchActivity again = open();
        type(again, "相如广场");
        tap(again, 0);
        SearchActivity third = open();
        assertEquals(list("相如广场", "蓬安汽车站"), rows(third));
        Intent fromHistory = tap(third, 1);
        assertEquals("蓬安汽车站", fromHistory.getStringExtra("location"));
        // The history entry returns the same coordinates that were stored when the place was first
        // picked.
        assertEquals(latitude, fromHistory.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(list("相如广场", "蓬安汽车站"), rows(open())); // a known name is not saved twice
    }

    @Test
    public void theHistoryShowsTheTenLatestAndClears() {
        for (int i = 1; i <= 11; i++) {
            SearchActivity search = open();
            type(search, "地点" + i);
            tap(search, 0);
        }
        SearchActivity search = open();
        List<String> rows = rows(search);
        // Eleven picks give ten rows, newest first: 地点11 heads the list, 地点2 ends it, and 地点1 is
        // dropped.
        assertEquals(10, rows.size());
        assertEquals("地点11", rows.get(0));
        assertEquals("地点2", rows.get(9));

        type(search, "新地点");
        assertEquals(list("新地点"), rows(search));
        // Blank text brings back the history; type does not wait here, since it waits only on text
        // that is not blank.
        type(search, " ");
        assertEquals(10, rows(search).size());
        assertEquals(View.VISIBLE, search.tv_clear.getVisibility());

        search.tv_clear.performClick();
        assertTrue(rows(search).isEmpty());
        // Clearing empties the stored history too, not only the visible rows.
        assertTrue(rows(open()).isEmpty());

        SearchActivity cancelled = open();
        cancelled.right_btn.performClick();
        assertTrue(cancelled.isFinishing());
        // Cancelling finishes with RESULT_CANCELED and no result intent, unlike a row tap, which
        // returns 102 with the place.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
    }

    static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Types the text; the tips come back on the main looper. */
    static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search_content)).setText(text);
        // Waits until a row with exactly the typed name appears.
        if (!text.trim().isEmpty()) waitFor("the tips", () -> rows(search).contains(text));
    }

    /** Taps the row and returns the screen's result. */
    static Intent tap(SearchActivity search, int row) {
        search.ll_location_adaptive.getChildAt(2 * row).performClick(); // each row is followed by its divider
        assertTrue(search.isFinishing());
        assertEquals(102, shadowOf(search).getResultCode());
        return shadowOf(search).getResultIntent();
    }

    static List<String> rows(SearchActivity search) {
        List<String> names = new ArrayList<>();
        LinearLayout list = search.ll_location_adaptive;
        // Steps by two to skip each divider.
        for (int i = 0; i < list.getChildCount(); i += 2) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_location_1)).getText().toString());
        }
        return names;
    }

    private static List<String> list(String... names) {
        List<String> l = new ArrayList<>();
        for (String n : names) l.add(n);
        return l;
    }
}
