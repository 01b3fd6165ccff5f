/*
 * Charging-standard screen with two tabs. Each tab is an AccountingRulesFragment given a rules
 * URL, and the area code saved in preferences is appended to that URL. The fragments go into a
 * TabFragmentAdapter on the view pager, and the tab layout is then linked to that pager.
 */
package com.sydetro.user.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.R;
import com.sydetro.user.adapter.TabFragmentAdapter;
import com.sydetro.user.fragment.AccountingRulesFragment;
import com.sydetro.user.net.API;

import java.util.ArrayList;
import java.util.List;

/**
 * 计费规则
 */
public class AccountingRulesActivity extends TitleActivity {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    List<Fragment> fragments;
    /**
     * The tab titles line up by index with the fragments list: the first is special car, the
     * second is designated driver.
     */
    String[] titles = {"专车", "代驾"};

    @Override
    protected int setContentId() {
        return R.layout.activity_accounting_rules;
    }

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
        String adCode = SharedPreferencesUtils.getString("adCode");
        fragments = new ArrayList<>();
        // The area code comes from preferences and is appended to the URL as a query parameter.
        // The base constant is concatenated with "&", so it is expected to carry a query string
        // already.
        fragments.add(AccountingRulesFragment.newInstance(API.SPECIAL_CAR + "&areaCode=" + adCode));
        fragments.add(AccountingRulesFragment.newInstance(API.DESIGNATED + "&areaCode=" + adCode));
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getSupportFragmentManager()));
        // The pager must already have its adapter here, because the tabs are built from its pages.
        tablayout.setupWithViewPager(viewPager);
    }

}
