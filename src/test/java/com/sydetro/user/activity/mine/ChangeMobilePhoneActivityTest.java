/*
 * Tests changing the bound phone number. The verification code goes to the old number. A correct
 * code with a free new number moves the account to the new number and updates both the saved phone
 * and the masked number on the More screen. The second test walks the refusals in order: no code,
 * a malformed number, a wrong code and a number already in use. It then checks that the account
 * and the saved phone are unchanged. sendCode waits for the countdown that follows a code request,
 * and type fills an EditText by id.
 */
package com.sydetro.user.activity.mine;

import android.app.Dialog;
import android.widget.EditText;

import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.sydetro.user.activity.MoreActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sydetro.user.MineViews.rightText;
import static com.sydetro.user.MineViews.tap;
import static com.sydetro.user.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeMobilePhoneActivityTest extends HostTest {

    /**
     * OLD is the logged-in number that receives the code; NEW is the target, which the second test
     * makes taken by inviting a user with it.
     */
    private static final String OLD = "13800000054", NEW = "13900000054";

    @Test
    public void theBoundPhoneChangesWithTheCodeSentToTheOldOne() {
        int userId = logIn(OLD);
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
        tap(more.get().findViewById(R.id.tt_bind_phone));
        ChangeMobilePhoneActivity change = Robolectric.buildActivity(ChangeMobilePhoneActivity.class,
                shadowOf(more.get()).getNextStartedActivity()).setup().get();
        assertEquals(OLD, text(change.getWindow().getDecorView(), R.id.et_mobile_pre));

        type(change, R.id.et_mobile_new, NEW);
        sendCode(change);
        // The code is read from the server's record of the last SMS to OLD, not NEW, so
        // verification is tied to the current number.
        type(change, R.id.code, server.lastSmsCode(OLD));
        tap(change.findViewById(R.id.submit_btn));
        waitFor("the change", change::isFinishing);

        assertEquals(NEW, SharedPreferencesUtils.getString("userPhone"));
        assertEquals(userId, server.userId(NEW));
        assertEquals(-1, server.userId(OLD));
        // Pausing and resuming More makes it read the phone again. The row masks the middle
        // digits, keeping three at the front and four at the end: 13900000054 shows as
        // 139****0054.
        more.pause().resume();
        assertEquals("139****0054", rightText(more.get().getWindow().getDecorView(), R.id.tt_bind_phone));
    }

    @Test
    public void aMissingCodeABadNumberAWrongCodeAndATakenNumberAreRefused() {
        int userId = logIn(OLD);
        // Registers NEW to another user so the last attempt meets the taken-number refusal.
        server.inviteUser(userId, NEW);
        ChangeMobilePhoneActivity change = Robolectric.buildActivity(ChangeMobilePhoneActivity.class).setup().get();
        // Ten digits, one short, and no code yet: the missing code is reported first, so the code
        // check comes before the number check.
        type(change, R.id.et_mobile_new, "1390000005");
        tap(change.findViewById(R.id.submit_btn));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.code, "123456");
        tap(change.findViewById(R.id.submit_btn));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(change, R.id.et_mobile_new, NEW);
        sendCode(change);
        String code = server.lastSmsCode(OLD);
        // Picks a code certain to differ from the one sent: 000000, or 111111 if 000000 happens to
        // be the real code.
        type(change, R.id.code, code.equals("000000") ? "111111" : "000000");
        tap(change.findViewById(R.id.submit_btn));
        waitFor("the wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a server refusal the submit button must be enabled again and the waiting dialog
        // closed, so the user can retry.
        assertTrue(change.findViewById(R.id.submit_btn).isEnabled());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertFalse(waiting.isShowing());

        // With the real code the request reaches the server, which refuses it because NEW now
        // belongs to the invited user.
        type(change, R.id.code, code);
        tap(change.findViewById(R.id.submit_btn));
        waitFor("the taken number refused", () -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(change.findViewById(R.id.submit_btn).isEnabled());
        assertFalse(change.isFinishing());
        assertEquals(OLD, SharedPreferencesUtils.getString("userPhone"));
        assertEquals(userId, server.userId(OLD));
    }

    private void sendCode(ChangeMobilePhoneActivity change) {
        tap(change.findViewById(R.id.getcode));
        // The code counts as sent once the button turns disabled for its countdown; lastSmsCode is
        // read only after this wait.
        waitFor("the code countdown", () -> !change.findViewById(R.id.getcode).isEnabled());
    }

    private static void type(ChangeMobilePhoneActivity change, int id, String text) {
        ((EditText) change.findViewById(id)).setText(text);
    }
}
