/*
 * Shows a ticket-check QR code for the order id passed in the intent. initView asks for storage
 * permission and renders the id into a 300 by 300 image file with a timestamped name under
 * xldUtils.PICDIR. If writing succeeded, it decodes that file into the image view.
 * onRequestPermissionsResult closes the screen when storage access is refused, after a notice
 * dialog if the user chose not to be asked again.
 */
package com.sydetro.user.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.PermissionManager;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.xldUtils;
import com.sydetro.user.R;
import com.sydetro.user.utils.QRCodeUtil;

public class QRCodeActivity extends TitleActivity {

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    @Override
    protected int setContentId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("扫码验票");
        setTitleColor(R.color.white);
        setLeftButtonTextLeft(null, R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeActivity.this.finish();
            }
        });
        PermissionManager.request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "访问本地存储", 10);
        // The millisecond timestamp gives each visit its own file, so an earlier code on disk is
        // neither overwritten nor shown.
        final String filePath = xldUtils.PICDIR + "qr_" + System.currentTimeMillis() + ".jpg";
        String orderId = getIntent().getStringExtra("orderId");
        // When createQRImage reports false, nothing is decoded and the image view stays empty.
        boolean success = QRCodeUtil.createQRImage(orderId, 300, 300, null, filePath);
        if (success)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivQrcode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Before the outcome is checked, the name of the first requested permission is saved with
        // false in preferences.
        SharedPreferencesUtils.save(permissions[0], false);
        if (requestCode == 10) {
            // Only a storage grant for request code 10 keeps the screen open; every other outcome
            // for that code ends in finish.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                return;
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogUtils.createNoticeDialog(this, "请注意", "本应用需要使用访问本地存储权限，否则无法正常使用！", false, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } else finish();
        }
    }
}
