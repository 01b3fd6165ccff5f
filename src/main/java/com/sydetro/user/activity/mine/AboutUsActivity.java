/*
 * "About us" web page with a hidden multi-tap trigger. The title view is enabled and made
 * clickable. Four taps on it within 500 ms open the IP-address dialog, unless that dialog is
 * already visible.
 */
package com.sydetro.user.activity.mine;

import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.xilada.xldutils.activitys.WebViewActivity;
import com.sydetro.user.R;
import com.sydetro.user.dialog.UpdateIPAddressDialog;

public class AboutUsActivity extends WebViewActivity implements View.OnClickListener {
    /**
     * A sliding window holding the times of the last four taps, oldest first.
     */
    long[] mHints = new long[4];
    private UpdateIPAddressDialog dialog;

    @Override
    protected void initView() {
        super.initView();
        setTitle("关于我们");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditText titleView = getTitleView();
        titleView.setEnabled(true);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap shifts the window left and appends the current time. With taps at 1000, 1100,
        // 1200 and 1400 ms, the gap from the oldest is 400 ms, which is within 500, so the dialog
        // opens.
        System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
        mHints[mHints.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHints[0] <= 500) {
            // A new dialog is created only if none exists or the previous one is no longer
            // visible, so fast extra taps do not stack dialogs.
            if (dialog == null || !dialog.isVisible()) {
                dialog = new UpdateIPAddressDialog();
                dialog.show(getSupportFragmentManager(), "UpdateIPAddressDialog");
            }
        }
    }
}
