/*
 * Drives the feedback screen from Mine. Text made only of spaces is refused with a toast and the
 * screen stays open; real text is sent, closes the screen and shows up exactly once in the test
 * server's feedback for that user.
 */
package com.sydetro.user.activity.mine;

import android.widget.EditText;

import com.sydetro.server.Store;
import com.sydetro.user.HostTest;
import com.sydetro.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.sydetro.user.MineViews.tap;
import static com.sydetro.user.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AdviceFeedbackTest extends HostTest {

    @Test
    public void feedbackIsSentButNotWhenBlank() {
        int userId = logIn("13800000060");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        tap(mine.findViewById(R.id.tt_feedback));
        AdviceFeedback advice = Robolectric.buildActivity(AdviceFeedback.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        EditText content = (EditText) advice.findViewById(R.id.et_advice);

        // Spaces alone must count as empty content.
        content.setText("   ");
        tap(advice.getRightButton(0));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());

        content.setText("夜里叫车等太久");
        // The remaining-characters counter follows the text: seven characters entered leave 193,
        // which fits a 200-character limit.
        assertEquals("还可以输入193字", text(advice.getWindow().getDecorView(), R.id.tv_residue));
        tap(advice.getRightButton(0));
        // Sending is asynchronous, so the test polls until the screen finishes before checking the
        // toast and the server.
        waitFor("the feedback sent", advice::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<Store.Feedback> sent = server.feedback(userId);
        assertEquals(1, sent.size());
        assertEquals("夜里叫车等太久", sent.get(0).content);
    }
}
