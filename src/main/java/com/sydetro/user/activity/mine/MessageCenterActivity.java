/*
 * Builds the message centre screen: a back button that finishes the activity and a two-page pager
 * whose tab strip is driven by that pager. Titles and pages are paired by index, so the first
 * title labels MessageFragment.newInstance(0) and the second labels newInstance(1).
 */
package com.sydetro.user.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.xilada.xldutils.activitys.TitleActivity;
import com.sydetro.user.R;
import com.sydetro.user.adapter.TabFragmentAdapter;
import com.sydetro.user.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends TitleActivity {


    private View view;
    String[] titles= {"平台公告","系统消息"};
    List<Fragment> fragments;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int setContentId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("消息中心");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // tablayout and viewPager must already be bound when initView runs, and a page added here
        // without a matching entry in titles would have no tab label of its own.
        fragments=new ArrayList<>();
        fragments.add(MessageFragment.newInstance(0));
        fragments.add(MessageFragment.newInstance(1));
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getSupportFragmentManager()));
        tablayout.setupWithViewPager(viewPager);

    }
}
