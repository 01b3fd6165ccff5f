package com.sydetro.user;

import android.Manifest;

import com.google.gson.JsonObject;
import com.sydetro.server.BackendServer;
import com.sydetro.user.entity.BusLine;
import com.sydetro.user.entity.Indent;
import com.sydetro.user.entity.User;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setup shared by the main map, message and home page tests: a passenger logged in and orders
 * placed through the app's own requests, as its screens send them.
 */
public final class MainJobs {

    /** Pengan county centre (the run's location) and a place 2 km east of it. */
    public static final double LAT = 31.0296, LON = 106.4122, END_LAT = 31.0300, END_LON = 106.4330;

    private MainJobs() {
    }

    /** The permissions the main and home screens ask for on every resume, as a returning user has granted them. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Logs in as LoginActivity does (code, check, login) and saves the user as it does; returns the id. */
    public static int login(BackendServer server, String phone) {
        request(HttpManager.sendSmsCode(phone, "0", "0").subscribeOn(Schedulers.io()));
        request(HttpManager.checkSms(phone, server.lastSmsCode(phone)));
        User user = request(HttpManager.login(phone));
        // The id is stored as an int under the same keys the harness reads back in logIn.
        SharedPreferencesUtils.save("userId", user.getId().intValue());
        SharedPreferencesUtils.save("userPhone", user.getPhone());
        return user.getId();
    }

    /** A taxi (1) order or a fast car (0), special car (2, speType) or designated driver (3) order; returns its number. */
    public static String rideOrder(int userId, int carType, int speType) {
        // Only the non-taxi branch passes speType. Both send the same places and area code 511323.
        Observable<ResultData<JsonObject>> send = carType == 1
                ? HttpManager.sendTaxiOrder(userId, "蓬安县政府", "相如广场", LON, LAT, END_LON, END_LAT, 1, "511323", 1)
                : HttpManager.sendOrder(userId, speType, new Indent(), LON, LAT, END_LON, END_LAT, "蓬安县政府", "相如广场", carType, "511323");
        return request(send).get("orderNum").getAsString();
    }

    /** A bus ticket on tomorrow's first Pengan to Nanchong shift; returns its number. */
    public static String busOrder(int userId) {
        // The ticket is dated now plus 86,400,000 ms (24 h), formatted as, for example, 2030-01-02
        // in the JVM's time zone.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 86400000L));
        ArrayList<BusLine> shifts = request(HttpManager.reservationBus("蓬安县", "顺庆区", tomorrow, 1));
        // If the server lists no shift for that day, this fails with IndexOutOfBoundsException.
        BusLine shift = shifts.get(0);
        // The departure is the date plus a space plus the shift's time, for example "2030-01-02
        // 08:00".
        return request(HttpManager.addBusOrder(userId, shift.getId(), "张三", "13800000001", tomorrow + " " + shift.getTime(),
                "张三", String.valueOf(shift.getPrice()), null)).get("orderNum").getAsString();
    }

    /** The reply's data once it is back, failing on a refusal. */
    public static <T> T request(Observable<ResultData<T>> request) {
        final Object[] reply = new Object[1];
        // Either the reply or the error is stored, so the wait ends on both.
        request.subscribe(r -> reply[0] = r, e -> reply[0] = e);
        // The main looper keeps running during the wait, so a reply delivered on the main thread
        // still arrives.
        HostTest.waitFor("the reply", () -> reply[0] != null);
        // Errors are rethrown as AssertionError with the cause kept, failing the test at the
        // request.
        if (reply[0] instanceof Throwable) throw new AssertionError((Throwable) reply[0]);
        @SuppressWarnings("unchecked") ResultData<T> data = (ResultData<T>) reply[0];
        // Any result code other than 0 counts as a refusal, and the server's message is the
        // failure text.
        assertEquals(data.getMessage(), 0, data.getResult_code());
        return data.getData();
    }
}
