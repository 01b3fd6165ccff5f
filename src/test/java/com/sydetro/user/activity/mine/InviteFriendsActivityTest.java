/*
 * Covers the invite screen: the number of friends invited, the invite records and sharing. Two
 * invited users are seeded, then the count text and the records list are waited for. The share
 * panel is used twice. With no share target installed it only shows a toast. After an activity for
 * the target package is registered with the shadow package manager, it starts a send intent
 * carrying the invite text and the user's download link.
 */
package com.sydetro.user.activity.mine;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import com.sydetro.user.HostTest;
import com.sydetro.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static com.sydetro.user.MineViews.list;
import static com.sydetro.user.MineViews.row;
import static com.sydetro.user.MineViews.rows;
import static com.sydetro.user.MineViews.tap;
import static com.sydetro.user.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InviteFriendsActivityTest extends HostTest {

    @Test
    public void theCountTheRecordsAndTheShareLinkOfTheUser() throws Exception {
        int userId = logIn("13800000057");
        // Each call creates a user under that number credited to userId. The records list shows
        // the later invite first, so 0572 is row 0. A user without a nickname is named 用户 plus the
        // last four digits.
        server.inviteUser(userId, "13900000571");
        server.inviteUser(userId, "13900000572");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        tap(mine.findViewById(R.id.tt_share));
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        waitFor("the count", () -> "已经成功邀请2位好友注册".equals(text(invite.getWindow().getDecorView(), R.id.tv_count)));

        // The title bar's right button opens the invite records screen.
        tap(invite.getRightButton(0));
        InviteRecordsActivity records = Robolectric.buildActivity(InviteRecordsActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        RecyclerView list = list(records.getWindow().getDecorView());
        waitFor("the records", () -> rows(list) == 2);
        assertEquals("139****0572", text(row(list, 0), R.id.tv_phone));
        assertEquals("用户0571", text(row(list, 1), R.id.tv_name));

        // With no activity registered for the target package, the share only shows a toast and
        // starts nothing.
        share(invite, 0);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invite).getNextStartedActivity());

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(wechat);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        sends.addDataType("image/*");
        apps.addIntentFilterForActivity(wechat, sends);
        share(invite, 1);
        // The send intent is addressed to the target package and carries the share text in
        // EXTRA_TEXT, ending with the user's id.
        Intent sent = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("我出行一直用古城易行，既经济又便捷！\nhttp://127.0.0.1:8060/gckd/resources/91share/down.html?userId=" + userId,
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The share button, then the platform at that place in the panel. */
    private static void share(InviteFriendsActivity invite, int platform) {
        tap(invite.findViewById(R.id.action_sure));
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // Checks item 3 of the panel's list so the test knows the expected panel is showing before
        // it clicks the item at the given place.
        assertEquals("QQ空间", panel.getListView().getAdapter().getItem(3).toString());
        shadowOf(panel).clickOnItem(platform);
        // Runs queued main-thread work so the click's outcome, a toast or a started activity, is
        // there to assert.
        ShadowLooper.idleMainLooper();
    }
}
