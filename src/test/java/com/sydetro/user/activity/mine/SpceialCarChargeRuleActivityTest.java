/*
 * Starts the fare rules screen the way the host does, with an intent that carries the page
 * address. It then checks the title, the address the web view loaded, and that the back button in
 * the title bar finishes the screen.
 */
package com.sydetro.user.activity.mine;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.sydetro.user.net.API;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fare rules page, which nothing in the app opens: the host starts it by intent with the page's address. */
public class SpceialCarChargeRuleActivityTest extends HostTest {

    @Test
    public void showsTheRulesPageAndCloses() {
        // The url extra is the whole address: the rules base address from API with an area code
        // appended. The loaded address checked below equals it, so the screen hands it to the web
        // view as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpceialCarChargeRuleActivity.class)
                .putExtra("url", API.SPECIAL_CAR + "&areaCode=511323");
        SpceialCarChargeRuleActivity rules = Robolectric.buildActivity(SpceialCarChargeRuleActivity.class, intent).setup().get();
        // The title comes from the screen itself, not from the intent.
        assertEquals("收费标准", ((TextView) rules.findViewById(R.id.xld_title_text)).getText().toString());
        assertEquals("http://127.0.0.1:8060/gckd/app/travel/Rules?type=1&areaCode=511323",
                shadowOf((WebView) rules.findViewById(R.id.xld_web_view)).getLastLoadedUrl());
        // The left button of the title bar closes the screen; finishing is checked right after the
        // click.
        rules.findViewById(R.id.xld_title_left).performClick();
        assertTrue(rules.isFinishing());
    }
}
