package com.sydetro.user;

import com.facebook.soloader.SoLoader;
import com.sydetro.user.base.TApplication;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

/**
 * The app as the test host starts it: Fresco's native loader in test mode (the host's part under
 * Robolectric), and the server-address setting pointed at the backend stand-in on this machine.
 */
public class HostApplication extends TApplication {

    @Override
    public void onCreate() {
        // Test mode is set before super.onCreate, so it already holds for any native loading the
        // app does while starting.
        SoLoader.setInTestMode();
        super.onCreate();
        SharedPreferencesUtils.save("server_ip", "127.0.0.1");
    }
}
