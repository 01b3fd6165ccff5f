/*
 * Shows public bus lines as tabs, one PublicBusFragment per line, after loading the lines from the
 * server. A footer row sends map, change and guide actions to the selected line or its fragment,
 * and a title button opens bus search. titles and mPubBusInfos are filled from the same response
 * in the same order, so tab i, title i and line i stay the same line.
 */
package com.sydetro.user.activity.travel;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.xilada.xldutils.activitys.TabLayoutActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.sydetro.user.R;
import com.sydetro.user.entity.PubBusInfo;
import com.sydetro.user.fragment.PublicBusFragment;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;

public class PublicBusActivity extends TabLayoutActivity implements View.OnClickListener {
    /**
     * Starts with no titles, so getTitles reports no tabs before the lines arrive.
     */
    private String[] titles = new String[]{};
    private ArrayList<PubBusInfo> mPubBusInfos = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setTitle("公交");
        addRightButton(R.mipmap.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(mContext).go(SearchBusActivity.class).start();
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.footer_public_bus, null);

        // The footer views are looked up in the inflated footer rather than the activity layout,
        // so they get this activity as listener directly.
        View fl_map = ButterKnife.findById(view, R.id.fl_map);
        View fl_change = ButterKnife.findById(view, R.id.fl_change);
        View fl_guide = ButterKnife.findById(view, R.id.fl_guide);

        fl_map.setOnClickListener(this);
        fl_change.setOnClickListener(this);
        fl_guide.setOnClickListener(this);

        addView(2, view);


        showDialog();
        getData();
    }

    void getData() {
        HttpManager.getBusInfo().subscribe(new ResultDataSubscriber<ArrayList<PubBusInfo>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<PubBusInfo> pubBusInfos) {
                // Both collections are rebuilt from one response: with 3 lines, titles gets
                // indexes 0..2 and mPubBusInfos holds the same 3 lines in order.
                mPubBusInfos.clear();
                titles = new String[pubBusInfos.size()];
                for (int i = 0; i < pubBusInfos.size(); i++) {
                    titles[i] = pubBusInfos.get(i).getName();
                }
                mPubBusInfos.addAll(pubBusInfos);

                // Scrollable mode lets any number of line names sit in one tab row without
                // squeezing.
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                // Tells the base to rebuild the tabs from the new titles.
                notifyOnTitlesChange();
            }
        });
    }

    @Override
    protected Fragment getFragment(int position) {
        // The position is valid in mPubBusInfos because the tab count comes from titles, which was
        // built from the same list.
        return PublicBusFragment.getInstance(mPubBusInfos.get(position));
    }

    @Override
    protected String[] getTitles() {
        return titles;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_map:
                // The selected tab position is used as an index into mPubBusInfos; with no tabs
                // (no lines loaded) it is -1 and there is no line to show.
                int position = mTabLayout.getSelectedTabPosition();
                if (position < 0) break;
                ActivityUtil.create(this)
                        .go(PublicBusMapActivity.class)
                        .put("data", mPubBusInfos.get(position))
                        .start();
                break;
            case R.id.fl_change:
                // The action is forwarded only to a current fragment that is still attached and is
                // a PublicBusFragment; otherwise the tap does nothing.
                Fragment fragmentChange = getCurrentFragment();
                if (fragmentChange != null && !fragmentChange.isDetached() && fragmentChange instanceof PublicBusFragment) {
                    ((PublicBusFragment) fragmentChange).changeLine();
                }
                break;
            case R.id.fl_guide:
                Fragment fragmentGuide = getCurrentFragment();
                if (fragmentGuide != null && !fragmentGuide.isDetached() && fragmentGuide instanceof PublicBusFragment) {
                    ((PublicBusFragment) fragmentGuide).guide();
                }
                break;
        }
    }
}
