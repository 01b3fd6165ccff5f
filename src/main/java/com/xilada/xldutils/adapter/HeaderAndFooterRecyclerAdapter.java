/*
 * Adds at most one header view at the top of the list. Each position lookup offsets by
 * headerCount(), which is 0 or 1, so data rows are bound and clicked by data index while the
 * RecyclerView sees one extra item.
 */
package com.xilada.xldutils.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.Utils;

import java.util.List;

/**
 * A BaseRecyclerAdapter with an optional header row above the data. Positions passed to onBind
 * and to the item click listener are data indices, not counting the header.
 */
public abstract class HeaderAndFooterRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * Any value other than the 0 used for data rows works; this keeps the header from being
     * recycled as a data row.
     */
    private static final int TYPE_HEADER = -100;

    private View headerView;

    public HeaderAndFooterRecyclerAdapter(List<T> data, @LayoutRes int layoutId) {
        super(data, layoutId);
    }

    public void setHeaderView(View header) {
        // A view built in code may have no layout params; this gives it full width and its own
        // height inside the list.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerView = header;
        // Forces the list to re-read the count and types so the header appears, or is replaced, at
        // once.
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when a header is set.
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header may be the first holder created, so mContext is set here as well as in
            // the base class.
            mContext = parent.getContext();
            // The same header view is returned each time; it is never inflated.
            return new ViewHolder(headerView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The header row needs no binding. With a header, adapter position 3 binds data index 2.
        if (getItemViewType(position) != TYPE_HEADER) {
            bindItem(holder, position - headerCount());
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + headerCount();
    }

    /**
     * Only works when the adapter's views live in a BaseActivity; any other context throws
     * ClassCastException.
     */
    protected void showDialog() {
        ((BaseActivity) mContext).showDialog();
    }

    protected void showToast(String msg) {
        Utils.showToast(mContext, msg);
    }
}
