/*
 * Covers the start-up path: the consent dialog on first use and its two policy links. It also
 * covers the guide pager ending in the main screen, closing the app on refusal, and the splash
 * image on later starts. Each first-use test relies on first_use being unset, so the dialog
 * appears. The later-start test saves it as false to skip the dialog.
 */
package com.sydetro.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sydetro.user.HostTest;
import com.sydetro.user.MainActivity;
import com.sydetro.user.R;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends HostTest {

    @Test
    public void firstStartAsksConsentThenOpensTheGuide() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.ui_sure).performClick();

        // A one-slot array lets the wait lambda keep the intent it found.
        Intent[] next = new Intent[1];
        waitFor("the guide", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
        waitFor("the splash to close", activity::isFinishing);
        // first_use is cleared only once the user has consented.
        assertFalse(SharedPreferencesUtils.getBoolean("first_use", true));
    }

    @Test
    public void consentLinksOpenTheAgreementAndThePrivacyPolicy() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ui_message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // The consent text holds exactly two clickable links.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(message);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // A title ending in 隐私政策 must open the privacy page; the other title must open the
            // user agreement page.
            assertTrue(page.getStringExtra("url").endsWith(page.getStringExtra("title").endsWith("隐私政策")
                    ? "/resources/reg/yinsixieyi.html" : "/resources/reg/yonghuxieyi.html"));
        }
        // Following the links does not dismiss the consent dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theGuideEndsOnItsLastPageInTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.ui_guide_pager);
        View start = guide.findViewById(R.id.ui_guide_start);
        // The start button stays hidden until the last page is shown.
        assertEquals(View.GONE, start.getVisibility());
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void refusedConsentClosesTheApp() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_cancle).performClick();
        assertTrue(activity.isFinishing());
        // Refusing saves nothing, so first_use still reads as its default true.
        assertTrue(SharedPreferencesUtils.getBoolean("first_use", true));
    }

    @Test
    public void laterStartShowsTheSplashImageThenTheMainScreen() {
        SharedPreferencesUtils.save("first_use", false);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With first_use false, no consent dialog is shown.
        assertEquals(null, ShadowDialog.getLatestDialog());

        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The image controller's text is used as the failure message. The check requires the
        // splash to load the user start image from the local test server.
        assertTrue(String.valueOf(activity.image.getController()),
                String.valueOf(activity.image.getController()).contains("uri=http://127.0.0.1:8060/gckd/resources/start/user.png,"));
    }
}
