/*
 * Titles the inherited web-view screen as the platform agreement, and adds a back button that
 * finishes the activity without setting a result.
 */
package com.sydetro.user.activity.mine;

import android.view.View;

import com.xilada.xldutils.activitys.WebViewActivity;
import com.sydetro.user.R;

public class PlatformAgreementActivity extends WebViewActivity {

    @Override
    protected void initView() {
        super.initView();

        setTitle("平台协议");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
