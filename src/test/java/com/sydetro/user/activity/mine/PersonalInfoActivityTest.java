/*
 * Tests editing the profile. The first test covers the nickname, sex and signature form. A blank
 * nickname is refused, and the sex dialog changes the value only when a new choice is confirmed. A
 * save closes the form, and the new values show on Mine and on a new form. The second test follows
 * an avatar change through the picker, the album result, the cropper and the save. It then
 * downloads the uploaded image to compare it with the cropped file and checks that Mine loads that
 * URL. picture writes a 400 by 300 PNG for the album to return, and download reads a URL fully
 * into bytes.
 */
package com.sydetro.user.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.xilada.xldutils.activitys.CropImageActivity;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static com.sydetro.user.MineViews.tap;
import static com.sydetro.user.MineViews.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInfoActivityTest extends HostTest {

    private static final String PHONE = "13800000053";

    @Test
    public void nicknameSexAndSignatureAreSavedAndShownOnMine() {
        logIn(PHONE);
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        tap(mine.get().findViewById(R.id.rl_info));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(mine.get()).getNextStartedActivity()).setup().get();
        View form = info.getWindow().getDecorView();
        waitFor("the profile form", () -> "用户0053".equals(text(form, R.id.nickname)));
        // The seeded profile shows 女 before any change.
        assertEquals("女", text(form, R.id.sex));

        ((EditText) info.findViewById(R.id.nickname)).setText("  ");
        info.getRightButton(0).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        ((EditText) info.findViewById(R.id.nickname)).setText("小王");
        ((EditText) info.findViewById(R.id.signature)).setText("早出晚归");
        tap(info.findViewById(R.id.sex));
        DialogFragment unchanged = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("SexSelectorDialog");
        // Confirming without picking keeps the current value.
        tap(unchanged.getDialog().findViewById(R.id.confirm_btn));
        assertEquals("女", text(form, R.id.sex));
        tap(info.findViewById(R.id.sex));
        DialogFragment sex = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("SexSelectorDialog");
        // Tapping one choice and then the other checks that the last choice wins.
        tap(sex.getDialog().findViewById(R.id.woman_btn));
        tap(sex.getDialog().findViewById(R.id.man_btn));
        tap(sex.getDialog().findViewById(R.id.confirm_btn));
        assertEquals("男", text(form, R.id.sex));
        info.getRightButton(0).performClick();
        waitFor("the profile saved", info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming Mine makes it load the profile again.
        mine.pause().resume();
        View header = mine.get().findViewById(R.id.rl_info);
        waitFor("the new profile on Mine", () -> "小王".equals(text(header, R.id.tv_name))
                && "早出晚归".equals(text(header, R.id.tv_signature)));
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // A newly built form must show 男, so the sex was saved along with the other fields.
        waitFor("the saved sex", () -> "男".equals(text(again.getWindow().getDecorView(), R.id.sex)));
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedToStorageAndBecomesTheAvatar() throws Exception {
        logIn(PHONE);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor("the profile form", () -> "用户0053".equals(text(info.getWindow().getDecorView(), R.id.nickname)));

        tap(info.findViewById(R.id.headImage));
        // The avatar tap starts SelectPhotoDialog for a result; every result in this chain is
        // passed back by hand with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        SelectPhotoDialog photos = Robolectric.buildActivity(SelectPhotoDialog.class, pick.intent).setup().get();
        tap(photos.findViewById(R.id.xld_photo_album));
        ShadowActivity.IntentForResult album = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The album returns a file URI for the generated picture, as if the user had picked it.
        shadowOf(photos).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // Forwarding the photo dialog's result to the form makes the form start the cropper next.
        shadowOf(info).receiveResult(pick.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Bitmap cropped = ((BitmapDrawable) ((ImageView) cropper.findViewById(R.id.xld_crop_image)).getDrawable()).getBitmap();
        // The 400 x 300 picture comes out as a 300 x 300 square, the size of its height.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        tap(cropper.getRightButton(0));
        // The cropper returns the square image's file path in the path extra.
        String square = shadowOf(cropper).getResultIntent().getStringExtra("path");
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        info.getRightButton(0).performClick();
        waitFor("the avatar saved", info::isFinishing);
        String url = SharedPreferencesUtils.getString("userHeadUrl");
        // Saving uploads the square image and stores the server's URL for it as userHeadUrl.
        assertTrue(url, url.startsWith("http://127.0.0.1:8060/gckd/travelMeitan/image/"));
        // The bytes served at that URL must match the cropped file exactly.
        assertArrayEquals(Files.readAllBytes(new File(square).toPath()), download(url));

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        SimpleDraweeView head = (SimpleDraweeView) mine.findViewById(R.id.headImage);
        // Matches the controller's string form, which holds uri= with the URL followed by a comma,
        // so only that exact URL passes.
        waitFor("the avatar on Mine", () -> String.valueOf(head.getController()).contains("uri=" + url + ","));
    }

    /** A 400 x 300 picture in the gallery. */
    private static File picture() throws Exception {
        // ImageIO is available because Robolectric tests run on the JVM; the file goes into the
        // app's cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
