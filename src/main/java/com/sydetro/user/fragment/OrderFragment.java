/*
 * Hosts the order tabs: a title bar, a tab strip, a view pager holding four order-list pages, and
 * an unread badge. onCreateView inflates the layout through the base class, binds the annotated
 * fields and sets the title, while the pages are only built on first visibility. The badge follows
 * the static MainActivity.isRead, checked when the fragment first becomes visible and on every
 * later visibility. The right title button opens the message center.
 */
package com.sydetro.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xilada.xldutils.fragment.BaseLazyFragment;
import com.xilada.xldutils.utils.ActivityUtil;
import com.sydetro.user.MainActivity;
import com.sydetro.user.R;
import com.sydetro.user.activity.mine.MessageCenterActivity;
import com.sydetro.user.adapter.TabFragmentAdapter;
import com.sydetro.user.fragment.order.BusOrderListFragment;
import com.sydetro.user.fragment.order.OrdinaryOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseLazyFragment implements View.OnClickListener {
    List<Fragment> fragments;
    /**
     * Tab labels, in the same order as the pages added in onFirstVisibleToUser.
     */
    String[] titles = {"班线客运", "专车", "代驾", "出租车"};

    @BindView(R.id.back_btn)
    ImageButton back_btn;
    @BindView(R.id.right_btn)
    ImageButton right_btn;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tv_unread)
    TextView tv_unread;

    /**
     * Root view kept from onCreateView; setDefaultTitle looks up its buttons in it, so it must not
     * run before the view exists.
     */
    private View view;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_order;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // No left icon is passed, so the back button keeps its layout state and gets no click
        // listener here; only the right button is wired up.
        setDefaultTitle("订单", null, R.mipmap.icon_message_center);
    }

    /**
     * 设置title的内容
     *
     * @param titleValue  title文本
     * @param leftlayout  左侧按钮图标的资源ID
     * @param rightLayout 右侧按钮图标的资源ID
     */
    protected void setDefaultTitle(String titleValue, Integer leftlayout, Integer rightLayout) {

        if (leftlayout != null) {
            ImageButton ib = (ImageButton) view.findViewById(R.id.back_btn);
            ib.setImageResource(leftlayout);
            ib.setVisibility(View.VISIBLE);
            ib.setOnClickListener(this);
        }
        if (rightLayout != null) {
            ImageButton ib = (ImageButton) view.findViewById(R.id.right_btn);
            ib.setImageResource(rightLayout);
            ib.setVisibility(View.VISIBLE);
            ib.setOnClickListener(this);
        }
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(titleValue);
        tv.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onFirstVisibleToUser() {
        // The badge shows only when isRead is above 0; MessageFragment sets it to 0 after loading
        // notices.
        tv_unread.setVisibility(MainActivity.isRead > 0 ? View.VISIBLE : View.GONE);
        fragments = new ArrayList<>();
        fragments.add(BusOrderListFragment.newInstance());
        fragments.add(OrdinaryOrderListFragment.newInstance(2));
        fragments.add(OrdinaryOrderListFragment.newInstance(3));
        fragments.add(OrdinaryOrderListFragment.newInstance(1));
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getChildFragmentManager()));
        // A limit of 4 covers every other page from any position, so all four lists stay alive
        // once created.
        viewPager.setOffscreenPageLimit(4);
        // The tabs take their labels and count from the pager's adapter, so the pager must get its
        // adapter first.
        tablayout.setupWithViewPager(viewPager);

    }


    @Override
    protected void onVisibleToUser() {
        tv_unread.setVisibility(MainActivity.isRead > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:

                ActivityUtil.create(getActivity()).go(MessageCenterActivity.class).start();
                break;

        }
    }
}
