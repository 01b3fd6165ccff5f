/*
 * Shows one full-screen text page for each entry of the ui_guide_pages string array in a
 * ViewPager, each page filled with the colour at the same index of ui_guide_colors. onCreate loads
 * both arrays before setting the adapter, because GuideAdapter reads them to build pages. A page
 * listener shows the start button only when the last page is selected. The button's click starts
 * the main screen and finishes the guide, so Back does not return to it. The colour TypedArray is
 * held for the activity's whole life and released in onDestroy.
 */
package com.sydetro.user.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.sydetro.user.MainActivity;
import com.sydetro.user.R;

/**
 * The guide pages of the first start; the button on the last page opens MainActivity.
 */
public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private Button btnStart;
    private String[] pages;
    private TypedArray colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.ui_guide_pager);
        btnStart = (Button) findViewById(R.id.ui_guide_start);
        pages = getResources().getStringArray(R.array.ui_guide_pages);
        colors = getResources().obtainTypedArray(R.array.ui_guide_colors);

        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected only fires when the page changes, not for the first page shown,
                // so until the first swipe the button keeps the visibility the layout gives it.
                btnStart.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(mContext).go(MainActivity.class).start();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the TypedArray taken in onCreate; colors must not be read after this.
        colors.recycle();
    }

    /**
     * Builds each page in code as a centred TextView; the page count is the length of the string
     * array.
     */
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setGravity(Gravity.CENTER);
            page.setTextSize(24);
            page.setTextColor(getResources().getColor(R.color.ui_guide_text));
            // An entry of the colour array that holds no colour gives 0, which is fully
            // transparent.
            page.setBackgroundColor(colors.getColor(position, 0));
            page.setText(pages[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with the addView in instantiateItem, so the container only holds the pages the
            // pager keeps alive.
            container.removeView((View) object);
        }
    }
}
