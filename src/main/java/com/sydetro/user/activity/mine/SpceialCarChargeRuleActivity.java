/*
 * Titles the inherited web-view screen with the charging-standard heading, and adds a back button
 * that finishes the activity without setting a result.
 */
package com.sydetro.user.activity.mine;

import android.view.View;

import com.xilada.xldutils.activitys.WebViewActivity;
import com.sydetro.user.R;

public class SpceialCarChargeRuleActivity extends WebViewActivity {

    @Override
    protected void initView() {
        super.initView();

        setTitle("收费标准");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
