/*
 * Opens AboutUsActivity on the about page and taps its title to reach UpdateIPAddressDialog. The
 * address saved there changes both the stored server_ip and API.getIP. The main looper's clock is
 * moved with idleFor, so the gaps between taps are controlled.
 */
package com.sydetro.user.activity.mine;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.sydetro.user.dialog.UpdateIPAddressDialog;
import com.sydetro.user.net.API;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends HostTest {

    @Test
    public void fourQuickTapsOnTheTitleOpenTheServerSwitchWhichSavesTheAddress() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class).putExtra("url", API.ABOUT_US)).setup().get();
        // Moves the clock a minute ahead and runs whatever falls due, so the taps below start on a
        // settled screen.
        wait(Duration.ofMinutes(1));
        EditText title = about.getTitleView();
        title.performClick();
        // This gap separates the first tap from the next three, so four taps in all still open
        // nothing.
        wait(Duration.ofMillis(600));
        title.performClick();
        title.performClick();
        title.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(switchDialog(about));

        // The fourth tap in the quick series opens the switch.
        title.performClick();
        ShadowLooper.idleMainLooper();
        UpdateIPAddressDialog dialog = switchDialog(about);
        EditText ip = (EditText) dialog.getDialog().findViewById(R.id.ui_et_ip);
        assertEquals("127.0.0.1", ip.getText().toString());
        // The spaces around the address are trimmed before it is saved.
        ip.setText(" 10.0.2.2 ");
        dialog.getDialog().findViewById(R.id.ui_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已保存，重新启动应用后生效", ShadowToast.getTextOfLatestToast());
        assertEquals("10.0.2.2", SharedPreferencesUtils.getString("server_ip"));
        assertEquals("10.0.2.2", API.getIP());
        assertFalse(dialog.isAdded());
    }

    private static UpdateIPAddressDialog switchDialog(AboutUsActivity about) {
        return (UpdateIPAddressDialog) about.getSupportFragmentManager().findFragmentByTag("UpdateIPAddressDialog");
    }

    private static void wait(Duration time) {
        // idleFor advances the looper's clock by the given time and runs the tasks that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
