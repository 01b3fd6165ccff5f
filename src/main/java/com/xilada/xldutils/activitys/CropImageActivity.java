/*
 * The image is decoded once in initView, cut to its centred square and kept in cropped until the
 * button saves it as a JPEG through BitmapUtils. A failed save leaves the screen open and shows a
 * toast.
 */
package com.xilada.xldutils.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.sydetro.user.R;
import com.xilada.xldutils.utils.BitmapUtils;
import com.xilada.xldutils.xldUtils;

import java.io.File;
import java.io.IOException;

/**
 * Crops the image at the file path in the extra "uri" to its centred square and shows it;
 * "确定" saves the square into xldUtils.PICDIR and returns RESULT_OK with its path in "path".
 */
public class CropImageActivity extends TitleActivity {

    private static final int MAX_SIDE = 1280;

    private Bitmap cropped;

    @Override
    protected int setContentId() {
        return R.layout.xld_activity_crop;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("裁剪图片");
        Bitmap source = BitmapUtils.decodeFile(getIntent().getStringExtra("uri"), MAX_SIDE);
        int side = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square on the longer side. For example, 1280 x 960 gives side
        // 960, starting at x 160, y 0.
        cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.xld_crop_image)).setImageBitmap(cropped);
        addRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The timestamped name makes each save write a new file.
        File file = new File(xldUtils.PICDIR, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            BitmapUtils.saveJpeg(cropped, file);
        } catch (IOException e) {
            showToast("保存图片失败");
            return;
        }
        // The caller gets a result only after a successful save.
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }
}
