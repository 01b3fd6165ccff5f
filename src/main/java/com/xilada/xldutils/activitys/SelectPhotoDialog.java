/*
 * A full-width panel at the bottom of its window with camera, gallery and cancel buttons. Camera
 * and gallery each start another app for a result. onActivityResult writes what comes back into a
 * new timestamped file and returns its path.
 */
package com.xilada.xldutils.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sydetro.user.R;
import com.xilada.xldutils.utils.BitmapUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.xldUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A bottom sheet to take a photo or pick one from the gallery. The picture is copied into
 * xldUtils.PICDIR and returned with RESULT_OK and its file path in the extra "path".
 */
public class SelectPhotoDialog extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xld_dialog_select_photo);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.xld_photo_camera).setOnClickListener(this);
        findViewById(R.id.xld_photo_album).setOnClickListener(this);
        findViewById(R.id.xld_photo_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xld_photo_camera) {
            // Without an output uri, the camera app returns only a small bitmap in the "data"
            // extra, which onActivityResult saves.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (id == R.id.xld_photo_album) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
        } else {
            // Every other click, including the cancel button, closes the panel without a result.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is written when the user backs out or the picker returns no intent, and the
        // panel stays open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        File file = new File(xldUtils.PICDIR, "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_CAMERA) {
                // Camera result: the bitmap from the "data" extra is re-encoded as JPEG.
                BitmapUtils.saveJpeg((Bitmap) data.getExtras().get("data"), file);
            } else {
                // Gallery result: the picked content's bytes are copied as they are, whatever the
                // image format.
                copy(getContentResolver().openInputStream(data.getData()), file);
            }
        } catch (IOException e) {
            Utils.showToast(this, "读取图片失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Streams in 8 KB chunks until read returns -1, so a large image is never held whole
            // in memory.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams close in finally even when a read or write fails, the input first.
            in.close();
            out.close();
        }
    }
}
