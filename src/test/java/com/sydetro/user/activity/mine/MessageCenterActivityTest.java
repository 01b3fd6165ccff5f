/*
 * Tests the message center against the test server: notices and their read state, paging of system
 * messages, and the refusal shown without a login. Rows are read from the RecyclerView's attached
 * children, so the helpers force a measure and layout pass first. count leaves out the load-more
 * footer, which the adapter counts as its last item. MainActivity.isRead is static state shared
 * with the main screen; it is set to 2 before opening and expected to be 0 once the notices load.
 */
package com.sydetro.user.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydetro.user.HostTest;
import com.sydetro.user.MainActivity;
import com.sydetro.user.MainJobs;
import com.sydetro.user.OrdersHelper;
import com.sydetro.user.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center: platform notices with their detail page, and the user's system messages, paged. */
public class MessageCenterActivityTest extends HostTest {

    @Before
    public void permissionsGranted() {
        // Runs before every test; MainActivity, built in the first test, needs the permissions
        // granted.
        MainJobs.grantPermissions();
    }

    @Test
    public void aNoticeOpenedIsMarkedRead() {
        MainJobs.login(server, "13800000020");
        // Starts the shared flag at 2 so the later check shows that loading the notices sets it to
        // 0.
        MainActivity.isRead = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's right title button opens the center.
        main.findViewById(R.id.right_btn).performClick();
        Intent toCenter = shadowOf(main).getNextStartedActivity();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, toCenter).setup().get();
        assertEquals("平台公告", center.tablayout.getTabAt(0).getText().toString());
        assertEquals("系统消息", center.tablayout.getTabAt(1).getText().toString());
        RecyclerView notices = list(center, 0);
        waitFor("the notices", () -> count(notices) == 3);
        assertEquals(0, MainActivity.isRead);
        assertEquals("蓬安县城区出租车调价通知", title(notices, 0));
        assertEquals("平台上线公告", title(notices, 2));
        // All three notices start unread, each with its tv_tips marker visible.
        assertEquals(3, unread(notices));

        notices.getChildAt(1).performClick();
        // The detail is started for a result. Robolectric does not carry results between
        // separately built activities, so the result is handed back by hand below.
        ShadowActivity.IntentForResult toDetail = shadowOf(center).getNextStartedActivityForResult();
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, toDetail.intent).setup().get();
        assertEquals("公告详情", ((TextView) detail.findViewById(R.id.xld_title_text)).getText().toString());
        String url = toDetail.intent.getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:8060/gckd/resources/notice/"));
        // A waiting dialog shows while the notice loads; the URL check waits until it is hidden.
        waitFor("the notice", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.xld_web_view)).getLastLoadedUrl());
        detail.findViewById(R.id.xld_title_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Handing the RESULT_OK back to the center is what marks the opened notice read, dropping
        // the unread count from 3 to 2.
        shadowOf(center).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(2, unread(notices));
        assertEquals(View.GONE, notices.getChildAt(1).findViewById(R.id.tv_tips).getVisibility());

        // A newly built center still shows that notice read, so the read state outlives the first
        // activity.
        MessageCenterActivity later = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView again = list(later, 0);
        waitFor("the notices", () -> count(again) == 3);
        assertEquals(2, unread(again));
        assertEquals(View.GONE, again.getChildAt(1).findViewById(R.id.tv_tips).getVisibility());
    }

    @Test
    public void systemMessagesComeInPages() throws Exception {
        int userId = MainJobs.login(server, "13800000021");
        String last = null;
        for (int i = 0; i < 11; i++) { // each order gives two messages: accepted, cancelled
            last = MainJobs.rideOrder(userId, 1, -1);
            server.acceptOrder(last, server.nearestDriver(last));
            server.driverCancel(last, null);
        }
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        center.viewPager.setCurrentItem(1);
        RecyclerView messages = list(center, 1);
        // Eleven orders give 22 messages and a page holds 20, so the first page has 20. The newest
        // message, the last order's cancellation, comes first; 2 remain for the next page.
        waitFor("the first page", () -> count(messages) == 20);
        assertEquals("订单已取消", title(messages, 0));
        assertEquals("您的订单" + last + "已取消", ((TextView) messages.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, messages.getChildAt(0).findViewById(R.id.tv_tips).getVisibility());

        OrdersHelper.loadMoreFailingOnce(server, messages); // a page that failed is asked for again
        waitFor("the second page", () -> count(messages) == 22);
        // Scrolling far past the end asks for more. With all 22 loaded the footer switches to its
        // no-more text and the count stays at 22.
        messages.scrollBy(0, 100000);
        waitFor("the end", () -> footer(messages).equals("没有更多了"));
        assertEquals(22, count(messages));
    }

    @Test
    public void withoutLoginTheListsSayWhy() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        waitFor("the refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Without a login the server's refusal comes as a toast and only the footer is in the
        // adapter, so count gives 0.
        assertEquals(0, count(list(center, 0)));
    }

    private static RecyclerView list(MessageCenterActivity center, int tab) {
        // Tab fragments come from the activity's own fragments list; the fragment's view must
        // already exist.
        Fragment fragment = center.fragments.get(tab);
        return (RecyclerView) fragment.getView().findViewById(R.id.mRecyclerView);
    }

    /** The rows of the list, less the load-more footer. */
    private static int count(RecyclerView list) {
        // getItemCount includes the footer: an empty list gives 1 - 1 = 0 and a full first page 21
        // - 1 = 20.
        return list.getAdapter().getItemCount() - 1;
    }

    private static String title(RecyclerView list, int row) {
        layout(list);
        // getChildAt indexes attached children, not adapter positions; the two match while the
        // list is at its top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    private static int unread(RecyclerView list) {
        layout(list);
        int n = 0;
        // Counts rows whose unread marker is visible. Every row up to count must be attached as a
        // child, or getChildAt returns null.
        for (int i = 0; i < count(list); i++) if (list.getChildAt(i).findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    private static String footer(RecyclerView list) {
        layout(list);
        View last = list.getChildAt(list.getChildCount() - 1);
        // After layout the footer is the last child. If that child is not a TextView, an empty
        // string comes back and the wait keeps polling.
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    private static void layout(RecyclerView list) {
        // Measures and lays out the list at its current size so its children reflect the latest
        // adapter data before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }
}
