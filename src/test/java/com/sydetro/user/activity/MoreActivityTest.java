/*
 * Checks MoreActivity: the rows that show the version and the masked phone, the pages each row
 * opens, and the version check with and without a newer server version. It also checks that the
 * exit question does not survive a recreation. open follows the intent a row started and builds
 * the target screen from it, so the test can read that screen's title and the URL its WebView
 * loaded.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.sydetro.user.activity.mine.AboutUsActivity;
import com.sydetro.user.activity.mine.ChangeMobilePhoneActivity;
import com.sydetro.user.activity.mine.PlatformAgreementActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreActivityTest extends HostTest {

    @Test
    public void moreShowsVersionAndPhoneAndOpensTheAgreementAndAboutUs() {
        SharedPreferencesUtils.save("userPhone", "13800000062");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("V1.0", rightText(more, R.id.tt_current_version));
        // The saved phone keeps its first three and last four digits: 13800000062 becomes
        // 138****0062.
        assertEquals("138****0062", rightText(more, R.id.tt_bind_phone));

        TitleActivity agreement = open(more, R.id.tt_plat, PlatformAgreementActivity.class);
        assertEquals("平台协议", agreement.getTitleView().getText().toString());
        assertEquals("http://127.0.0.1:8060/gckd/resources/platform/user/1477548159575.html", loadedUrl(agreement));

        TitleActivity about = open(more, R.id.tt_about_us, AboutUsActivity.class);
        assertEquals("关于我们", about.getTitleView().getText().toString());
        assertEquals("http://127.0.0.1:8060/gckd/resources/agreement/about/1477548159575.html", loadedUrl(about));

        tap(more.findViewById(R.id.tt_bind_phone));
        assertEquals(ChangeMobilePhoneActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        tap(more.findViewById(R.id.tt_current_version));
        // With the server's version unchanged the check ends in the up-to-date toast; only after
        // setVersion does a second tap bring up the offer dialog.
        waitFor("the latest version", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.setVersion("1.0.1", "http://127.0.0.1:8060/gckd/app-1.0.1.apk", "修复已知问题");
        tap(more.findViewById(R.id.tt_current_version));
        waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.0.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theExitQuestionClosesWhenTheScreenIsRecreated() {
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
        opened.add(more);
        tap(more.get().findViewById(R.id.tv_exit));
        // Recreation destroys the activity along with its open question, and the new activity's
        // fragment manager must then hold no MessageDialog.
        more.recreate();
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = more.get().getSupportFragmentManager();
        assertNull(fragments.findFragmentByTag("MessageDialog"));
        tap(more.get().findViewById(R.id.tv_exit));
        // Confirming the question shown by the second exit tap finishes the rebuilt screen.
        tap(((DialogFragment) fragments.findFragmentByTag("MessageDialog")).getView().findViewById(R.id.confirm_btn));
        assertTrue(more.get().isFinishing());
    }

    private static <T extends TitleActivity> T open(MoreActivity more, int item, Class<T> screen) {
        tap(more.findViewById(item));
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String loadedUrl(TitleActivity page) {
        // The shadow WebView records the last URL passed to loadUrl, which is how the page's
        // address is read.
        return shadowOf((WebView) page.findViewById(R.id.xld_web_view)).getLastLoadedUrl();
    }

    private static String rightText(MoreActivity more, int item) {
        // Each row is a compound view; its value sits in the inner xld_right_text view, not in the
        // row itself.
        return ((TextView) more.findViewById(item).findViewById(R.id.xld_right_text)).getText().toString();
    }

    private static void tap(View view) {
        // Idling afterwards lets the activity, toast or dialog started by the click be recorded
        // before the assertions.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
