/*
 * Passes the url list from the intent to a recycling pager adapter. Each page holds a Fresco
 * SimpleDraweeView, and Fresco fetches the picture when the page is bound.
 */
package com.xilada.xldutils.activitys;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydetro.user.R;
import com.xilada.xldutils.adapter.RecyclingPagerAdapter;
import com.xilada.xldutils.view.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures at the urls of the extra "urls" (ArrayList<String>), one a page.
 */
public class ImagePagerActivity extends TitleActivity {

    @Override
    protected int setContentId() {
        return R.layout.xld_activity_image_pager;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("查看图片");
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager viewPager = (ViewPager) findViewById(R.id.xld_image_pager);
        viewPager.setAdapter(new ImageAdapter(this, urls));
    }

    /**
     * A static nested class, so the adapter holds no reference to the activity beyond the context
     * it is given.
     */
    private static class ImageAdapter extends RecyclingPagerAdapter<String> {

        ImageAdapter(Context context, List<String> urls) {
            super(context, urls, R.layout.xld_item_image_pager);
        }

        @Override
        protected void onBind(int position, String url, ViewHolder holder) {
            SimpleDraweeView image = holder.bind(R.id.xld_pager_image);
            // Each bind sets the url for this position, replacing the one a recycled page showed
            // before.
            image.setImageURI(url);
        }
    }
}
