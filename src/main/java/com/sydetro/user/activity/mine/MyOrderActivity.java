/*
 * Shows the user's orders as four swipeable tabs, pairing each entry of titles with the fragment
 * at the same index. Three tabs are OrdinaryOrderListFragment instances created with different
 * order-type codes. The fourth is a TripFragment given type 1 in its arguments. The view pager
 * receives all four through TabFragmentAdapter, and the tab layout follows the pager.
 */
package com.sydetro.user.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xilada.xldutils.activitys.TitleActivity;
import com.sydetro.user.R;
import com.sydetro.user.adapter.TabFragmentAdapter;
import com.sydetro.user.fragment.order.OrdinaryOrderListFragment;
import com.sydetro.user.pinche_from_mingdi.TripFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends TitleActivity {

    List<Fragment> fragments;
    /**
     * Order must match the fragments list: titles[i] labels fragments.get(i).
     */
    String[] titles = new String[]{"专车", "出租车", "代驾", "拼车"};

    @BindView(R.id.backBtn)
    ImageButton backBtn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rightBtn)
    ImageButton rightBtn;
    @BindView(R.id.tv_unread)
    TextView tvUnread;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int setContentId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("我的订单");
        fragments = new ArrayList<>();
        // The codes go 2, 1, 3, so tab order does not follow the numeric order of the types.
        fragments.add(OrdinaryOrderListFragment.newInstance(2));
        fragments.add(OrdinaryOrderListFragment.newInstance(1));
        fragments.add(OrdinaryOrderListFragment.newInstance(3));

        TripFragment tripFragment=new TripFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",1);
        tripFragment.setArguments(bundle);
        // Marks the trip fragment as user-visible before it is attached to the pager.
        tripFragment.setUserVisibleHint(true);
        fragments.add(tripFragment);
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getSupportFragmentManager()));
        // A limit of 4 with only four pages keeps every page alive while switching tabs, so no tab
        // is rebuilt.
        viewPager.setOffscreenPageLimit(4);
        // Tabs are created from the adapter's page titles, so this has to run after setAdapter.
        tablayout.setupWithViewPager(viewPager);
    }
}
