/*
 * A FragmentPagerAdapter built in initView asks the subclass for each page and title, and the
 * TabLayout takes its tabs from that adapter's page titles. setPrimaryItem records the fragment
 * currently shown, which getCurrentFragment returns. It is null until the pager first picks a
 * primary page.
 */
package com.xilada.xldutils.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.sydetro.user.R;

/**
 * A titled screen with tabs over pages of fragments; getTitles() gives the tabs and
 * getFragment(position) each page.
 */
public abstract class TabLayoutActivity extends TitleActivity {

    protected TabLayout mTabLayout;
    private FragmentPagerAdapter pagerAdapter;
    private Fragment currentFragment;

    @Override
    protected int setContentId() {
        return R.layout.xld_activity_tab;
    }

    @Override
    protected void initView() {
        super.initView();
        mTabLayout = (TabLayout) findViewById(R.id.xld_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.mViewPager);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the fragment manager does not already
                // hold the page's fragment, so getFragment should return a new instance.
                return getFragment(position);
            }

            @Override
            public int getCount() {
                // The page count follows the length of getTitles(), so each title needs a matching
                // fragment from getFragment.
                return getTitles().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getTitles()[position];
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                currentFragment = (Fragment) object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(viewPager);
    }

    protected abstract Fragment getFragment(int position);

    protected abstract String[] getTitles();

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Call after getTitles() changed, to rebuild the tabs and pages.
     */
    public void notifyOnTitlesChange() {
        // FragmentPagerAdapter keeps fragments it has already created; only the count and titles
        // are read again.
        pagerAdapter.notifyDataSetChanged();
    }
}
