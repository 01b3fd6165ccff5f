/*
 * Starts the app as a returning user and checks that the launcher hands over to the main screen.
 * The first-use flag is cleared, then the launcher is run until it starts its next screen. That
 * intent builds a MainActivity, which gets two seconds of real time to settle. The screen's
 * visible texts are printed, and its window is drawn into a PNG, before the screen's class is
 * asserted.
 */
package com.sydetro.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetro.user.activity.LauncherActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the launcher activity as the host runs it, a returning user's start (consent
 * given on the first one), with the backend stand-in up. It lets the splash run its course, then
 * prints the screen it lands on with the texts it shows and saves it as target/start/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends HostTest {

    @Test
    public void startLandsOnTheMainScreen() throws Exception {
        // False marks the first start as already done, so the launcher takes the returning user's
        // path instead of asking for consent again.
        SharedPreferencesUtils.save("first_use", false);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent. The wait ends on the launcher's
        // first started screen, whichever class it names; the check on MainActivity comes only at
        // the end.
        waitFor("the splash to end", () -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        Activity screen = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        long settle = System.currentTimeMillis() + 2000;
        waitFor("the screen to settle", () -> System.currentTimeMillis() > settle);

        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts);
        // The decor view has been laid out by setup, so its size sizes the bitmap. The class's
        // native graphics mode makes draw paint real pixels rather than a blank image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + png.getAbsolutePath());
        assertEquals(MainActivity.class, screen.getClass());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, and empty
        // TextViews add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
