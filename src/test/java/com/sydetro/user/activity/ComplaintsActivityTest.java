/*
 * Checks the driver complaint form of a finished trip. The test reaches the form through the order
 * detail's first right button. It triggers each refusal toast in turn, then sends a valid
 * complaint. It then reads back what the local server stored for the user.
 */
package com.sydetro.user.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sydetro.server.Store;
import com.sydetro.user.R;
import com.sydetro.user.RideTest;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintsActivityTest extends RideTest {

    @Test
    public void complainAboutTheDriverWithTheOtherReasonAndItsText() {
        logIn("13800000061");
        finishedTrip(2, 30);
        OrderDetailActivity detail = open(OrderDetailActivity.class, resumeFromMain(OrderDetailActivity.class));
        detail.getRightButton(0).performClick();
        ComplaintsActivity complain = open(ComplaintsActivity.class, started(detail, ComplaintsActivity.class));
        RecyclerView reasons = (RecyclerView) complain.findViewById(R.id.recyclerView);

        // Confirming before any reason is picked must be refused.
        tap(complain, R.id.btn_confirm);
        toast("请选择投诉原因");
        // After rows 1 and 7 are picked, confirm asks for text. So row 7 is the reason that needs
        // written content.
        row(reasons, 1);
        row(reasons, 7);
        tap(complain, R.id.btn_confirm);
        toast("请填写具体的内容");
        // Clicking row 7's select image must leave no reason picked, because confirm then asks for
        // a reason again.
        reasons.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.img_select).performClick();
        tap(complain, R.id.btn_confirm);
        toast("请选择投诉原因");
        row(reasons, 7);
        ((EditText) complain.findViewById(R.id.et_content)).setText("绕路行驶");
        tap(complain, R.id.btn_confirm);
        // The screen finishing is the only sign that the complaint was accepted.
        waitFor("the complaint", complain::isFinishing);

        List<Store.Complaint> sent = server.complaints(userId);
        assertEquals(1, sent.size());
        assertEquals("其他", sent.get(0).reason);
        assertEquals("绕路行驶", sent.get(0).description);
        // The complaint targets the ride's driver through coverId and the ride itself through
        // orderId.
        assertEquals(ride().driverId, sent.get(0).coverId);
        assertEquals(ride().id, sent.get(0).orderId);
    }

    /**
     * Scrolls first so the RecyclerView binds the holder at that position. It then idles the main
     * looper for 100 ms so layout runs. The null check makes an unbound row fail as an assertion,
     * not a NullPointerException on the click.
     */
    private static void row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
