/*
 * Checks the fare-rules screen opened from Mine. It must show two tabs, each holding a web page
 * whose URL carries a type (1 on the first tab, 2 on the second) and the area code saved in
 * preferences.
 */
package com.sydetro.user.activity.mine;

import android.support.design.widget.TabLayout;
import android.webkit.WebView;

import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.sydetro.user.MineViews.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountingRulesActivityTest extends HostTest {

    @Test
    public void specialCarAndDesignatedDriverRulesOfTheArea() {
        logIn("13800000059");
        // The areaCode query parameter in both expected URLs comes from this saved value, so it
        // must be stored before the screen is built.
        SharedPreferencesUtils.save("adCode", "511323");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        tap(mine.findViewById(R.id.tt_pay_rule));
        AccountingRulesActivity rules = Robolectric.buildActivity(AccountingRulesActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();

        TabLayout tabs = (TabLayout) rules.findViewById(R.id.tablayout);
        assertEquals("专车", tabs.getTabAt(0).getText().toString());
        assertEquals("代驾", tabs.getTabAt(1).getText().toString());
        assertEquals("http://127.0.0.1:8060/gckd/app/travel/Rules?type=1&areaCode=511323", page(rules, 0));
        tabs.getTabAt(1).select();
        assertEquals("http://127.0.0.1:8060/gckd/app/travel/Rules?type=2&areaCode=511323", page(rules, 1));
    }

    /**
     * Reads the URL last loaded into the web view of the fragment at that position in the
     * activity's fragments list. getView is null until that fragment has created its view, so the
     * page must already be set up.
     */
    private static String page(AccountingRulesActivity rules, int position) {
        WebView web = (WebView) rules.fragments.get(position).getView().findViewById(R.id.ui_web_view);
        return shadowOf(web).getLastLoadedUrl();
    }
}
