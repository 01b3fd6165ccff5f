/*
 * Backs a ListView with a list and one row layout, reusing recycled row views together with their
 * cached child lookups.
 */
package com.xilada.xldutils.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xilada.xldutils.view.utils.ViewHolder;

import java.util.List;

/**
 * A ListView adapter with one row layout; subclasses fill the row in onBind.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    private final int layoutId;

    /**
     * The context is used only to inflate rows.
     */
    public ListAdapter(Context context, List<T> list, @LayoutRes int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a holder stored as its tag; a recycled row brings its holder back, so
        // children already looked up are not searched for again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // onBind runs for every row shown, so it must reset every child it sets, or values from
        // the recycled row remain.
        onBind(position, getItem(position), holder);
        return convertView;
    }

    protected abstract void onBind(int position, T item, ViewHolder holder);
}
