/*
 * Shows the user's coupons in two tabs, unused and used. Each tab is a CouponsFragment built from
 * its tab position plus the type and max values from the launching intent, both 0 when absent.
 */
package com.sydetro.user.activity.mine;

import android.support.v4.app.Fragment;

import com.xilada.xldutils.activitys.TabLayoutActivity;
import com.sydetro.user.fragment.CouponsFragment;

public class CouponsListActivity extends TabLayoutActivity {
    private int type;
    private double max;

    @Override
    protected void initView() {
        super.initView();
        type=getIntent().getIntExtra("type",0);
        max=getIntent().getDoubleExtra("max",0);
        setTitle("我的优惠券");
    }

    @Override
    protected Fragment getFragment(int position) {
        return CouponsFragment.newInstance(position,type,max);
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"未使用", "已使用"};
    }
}
