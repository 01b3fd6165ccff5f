/*
 * Checks the driver card on the live taxi screen and the driver profile it opens. Two earlier
 * passengers first finish, pay for and rate trips, so the profile has two reviews. A third
 * passenger then gets an accepted order with a driver. The test dials from the card, opens the
 * profile, and compares name, car, masked ID card and reviews with the server's driver record.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetro.server.Store;
import com.sydetro.user.R;
import com.sydetro.user.RideTest;
import com.sydetro.user.activity.travel.TaxiActivity;
import com.sydetro.user.net.HttpManager;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DriverInfoActivityTest extends RideTest {

    /** An earlier passenger's taxi trip, paid and rated with the app's own requests. */
    private void ratedTrip(String phone, float score, String comment) {
        logIn(phone);
        String orderNum = finishedTrip(1, 20);
        // The payment request goes through the app's HttpManager. The server then marks the order
        // paid before the comment is added.
        call(HttpManager.info(1, orderNum, "支付", "订单支付", 20));
        server.payOrder(orderNum);
        call(HttpManager.addComments(ride().id, 1, score, comment, userId, ride().driverId));
    }

    @Test
    public void theDriverCardCallsTheDriverAndOpensTheProfileWithItsReviews() {
        ratedTrip("13800000071", 5, "很准时");
        ratedTrip("13800000072", 4, "车里有点闷");
        // Log in as a third passenger whose accepted order has a driver, so the taxi screen shows
        // the driver card.
        logIn("13800000073");
        acceptedOrder(1);
        Store.Driver driver = server.driver(ride().driverId);
        TaxiActivity taxi = open(TaxiActivity.class, resumeFromMain(TaxiActivity.class));
        View card = taxi.findViewById(R.id.driver_info);

        card.findViewById(R.id.ib_call).performClick();
        Intent dial = shadowOf(taxi).getNextStartedActivity();
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) dial = shadowOf(taxi).getNextStartedActivity();
        assertEquals("tel:" + driver.phone, dial.getDataString());

        card.findViewById(R.id.headImage).performClick();
        Intent profile = started(taxi, DriverInfoActivity.class);
        assertEquals(driver.id, profile.getIntExtra("driverId", -1));
        // Role 1 is the value this profile request carries.
        assertEquals(1, profile.getIntExtra("role", -1));
        DriverInfoActivity info = open(DriverInfoActivity.class, profile);
        waitFor("the profile", () -> driver.name.equals(text(info, R.id.tv_name)));
        assertEquals(driver.carNum + "　" + driver.model, text(info, R.id.tv_signature));
        // The card number keeps its first 6 and its characters from index 14 on, with 8 stars
        // between. For an 18-character number that is 6 + 8 + 4 = 18 characters.
        assertEquals("身份证号　" + driver.cardNum.substring(0, 6) + "********" + driver.cardNum.substring(14), text(info, R.id.tv_idCard));
        // Gives the reviews list time to load and lay out before its views are walked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> reviews = new ArrayList<>();
        collect(info.getWindow().getDecorView(), R.id.tv_content, reviews);
        assertEquals(2, reviews.size());
        // The later rating comes first, so reviews are listed newest first.
        assertEquals("车里有点闷", reviews.get(0));
        assertEquals("很准时", reviews.get(1));
    }

    /**
     * Walks the view tree depth first and collects, in layout order, the text of every TextView
     * with the given id.
     */
    private static void collect(View v, int id, List<String> texts) {
        if (v.getId() == id && v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, texts);
    }
}
