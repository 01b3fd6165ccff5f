/*
 * Sends requests through HttpManager and records each outcome in a two-slot array, filled by a
 * ResultDataSubscriber bound to a started BaseActivity. Three outcomes are checked: a parsed
 * success, a refusal from the server, and a stopped server.
 */
package com.sydetro.user.net;

import com.google.gson.JsonObject;
import com.sydetro.user.HostTest;
import com.sydetro.user.entity.OpenCity;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.xilada.xldutils.activitys.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Requests through the app's own HttpManager, DES key and converter, answered by the backend stand-in. */
public class HttpManagerTest extends HostTest {

    /**
     * ResultDataSubscriber is built with an activity, and one is started for each test instance.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    /**
     * Slot 0 holds "ok" or the error code, and slot 1 holds the data or the message. Slot 1 is
     * written first, so a wait that sees slot 0 set finds both values.
     */
    private final Object[] reply = new Object[2];

    private <T> ResultDataSubscriber<T> subscriber() {
        return new ResultDataSubscriber<T>(activity) {
            @Override
            public void onSuccess(String msg, T data) {
                reply[1] = data;
                reply[0] = "ok";
            }

            @Override
            protected void onError(int code, String msg) {
                // Calling super keeps the base error handling, which the refusal test expects to
                // show the message as a toast.
                super.onError(code, msg);
                reply[1] = msg;
                reply[0] = code;
            }
        };
    }

    @Test
    public void replyIsParsedIntoTheEntities() {
        HttpManager.getOpenCity().subscribe(this.<List<OpenCity>>subscriber());
        waitFor("the open cities", () -> reply[0] != null);
        assertEquals("ok", reply[0]);
        @SuppressWarnings("unchecked")
        List<OpenCity> cities = (List<OpenCity>) reply[1];
        assertTrue(cities.size() > 0);
        assertNotNull(cities.get(0).getCityName());
        assertNotNull(cities.get(0).getAreaList().get(0).getAreaCode());
    }

    @Test
    public void nonZeroResultCodeReachesOnErrorWithTheServersMessage() {
        // A wrong code is refused with a non-zero code other than -1, which the test tells apart
        // from a network failure.
        HttpManager.checkSms("13800000000", "000000").subscribe(this.<JsonObject>subscriber());
        waitFor("the refusal", () -> reply[0] != null);
        assertNotEquals("ok", reply[0]);
        assertNotEquals(-1, reply[0]);
        assertEquals(reply[1], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerGivesTheNetworkErrorText() {
        // With the server stopped, the request fails without a reply, and onError must receive -1
        // and HttpManager.NET_ERROR.
        server.stop();
        HttpManager.getOpenCity().subscribe(this.<List<OpenCity>>subscriber());
        waitFor("the failure", () -> reply[0] != null);
        assertEquals(-1, reply[0]);
        assertEquals(HttpManager.NET_ERROR, reply[1]);
    }
}
