/*
 * Feeds a ViewPager from a list, inflating one page layout only when no spare view is left. Pages
 * leaving the pager go to a pool in destroyItem, and instantiateItem takes them back out, rebinds
 * them with onBind, and adds them again.
 */
package com.xilada.xldutils.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.view.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager adapter with one page layout that reuses the views of pages that left the pager.
 */
public abstract class RecyclingPagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected List<T> mList;
    private final int layoutId;
    /**
     * Views of destroyed pages; reuse takes the most recently added one.
     */
    private final ArrayList<View> recycled = new ArrayList<>();

    public RecyclingPagerAdapter(Context context, List<T> list, @LayoutRes int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (recycled.isEmpty()) {
            view = LayoutInflater.from(mContext).inflate(layoutId, container, false);
            // The holder is stored as the tag once, at inflation, and travels with the view
            // through the pool.
            view.setTag(new ViewHolder(view));
        } else {
            view = recycled.remove(recycled.size() - 1);
        }
        // A reused view still shows its last page until onBind overwrites every child it uses.
        onBind(position, mList.get(position), (ViewHolder) view.getTag());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Without this the view would be dropped and a new one inflated for the next page.
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough.
        return view == object;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so changed data shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        // Rebuilt pages pass through destroyItem and back out of the pool, so a data change does
        // not inflate new views.
        return POSITION_NONE;
    }

    protected abstract void onBind(int position, T item, ViewHolder holder);
}
