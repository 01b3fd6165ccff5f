/*
 * Drives the rating form for two kinds of ticket, using order types 4 and 5 passed in the intent.
 * It checks the toasts for a missing score and missing text, and the live count of characters
 * left. It then reads the server to see what the rating changed. A second rating of the same order
 * must be refused and must keep the form open.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydetro.server.Store;
import com.sydetro.user.HostTest;
import com.sydetro.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.sydetro.user.OrdersHelper.busTicket;
import static com.sydetro.user.OrdersHelper.charter;
import static com.sydetro.user.OrdersHelper.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EvaluationActivityTest extends HostTest {

    @Test
    public void rateABusTripOnce() {
        int userId = logIn("13800000052");
        String orderNum = busTicket(userId);
        // The ticket is moved to state 3 on the server before it is rated.
        server.setTicketState(orderNum, 3);
        Store.Ticket ticket = server.tickets(userId).get(0);
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("orderId", ticket.id).putExtra("type", 4).putExtra("driverId", "");

        EvaluationActivity form = Robolectric.buildActivity(EvaluationActivity.class, rate).setup().get();
        click(form.getRightButton(0));
        assertEquals("请选择分数", ShadowToast.getTextOfLatestToast());
        ((RatingBar) form.findViewById(R.id.rb_evaluation)).setRating(4);
        // The score label follows the rating bar: 4 stars shows 4分.
        assertEquals("4分", ((TextView) form.findViewById(R.id.tv_score)).getText().toString());
        click(form.getRightButton(0));
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_advice)).setText("准点发车，司机开得很稳");
        // The text has 11 characters and 189 remain, so the form allows 200.
        assertEquals("还可以输入189字", ((TextView) form.findViewById(R.id.tv_residue)).getText().toString());
        click(form.getRightButton(0));
        waitFor("the rating", form::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // A successful rating leaves the ticket marked as rated on the server.
        assertTrue(server.tickets(userId).get(0).rated);

        // Reusing the same intent rates the same order again, so the server must refuse it.
        EvaluationActivity again = Robolectric.buildActivity(EvaluationActivity.class, rate).setup().get();
        ((RatingBar) again.findViewById(R.id.rb_evaluation)).setRating(5);
        ((EditText) again.findViewById(R.id.et_advice)).setText("再评一次");
        click(again.getRightButton(0));
        waitFor("the refusal", () -> "您已评价过该订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, again.isFinishing());
    }

    @Test
    public void rateACharterLeavesACommentForItsDriver() {
        int userId = logIn("13800000053");
        String orderNum = charter(userId);
        // The charter starts in state 4 so the test can see the rating move it to 5.
        server.setTicketState(orderNum, 4);
        Store.Ticket charter = server.tickets(userId).get(0);
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("orderId", charter.id).putExtra("driverId", charter.driverId).putExtra("type", 5);
        EvaluationActivity form = Robolectric.buildActivity(EvaluationActivity.class, rate).setup().get();
        ((RatingBar) form.findViewById(R.id.rb_evaluation)).setRating(5);
        ((EditText) form.findViewById(R.id.et_advice)).setText("车况很好");
        click(form.getRightButton(0));
        waitFor("the rating", form::isFinishing);
        assertEquals(5, server.tickets(userId).get(0).state);
        // A charter rating also stores its text as a comment for the ticket's driver.
        assertEquals("车况很好", server.comments(charter.driverId).get(0).content);
    }
}
