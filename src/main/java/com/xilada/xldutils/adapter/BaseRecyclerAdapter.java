/*
 * Inflates one row per data item, lets subclasses fill it through onBind, and forwards row clicks
 * to an optional listener. Binding runs through bindItem so that a subclass can shift adapter
 * positions to data indices before binding.
 */
package com.xilada.xldutils.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * One row layout per item; subclasses fill the row in onBind.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Must be non-null: getItemCount and bindItem read it with no check.
     */
    protected List<T> mData;
    protected Context mContext;
    protected OnItemClickListener mOnItemClickListener;
    private final int layoutId;

    public BaseRecyclerAdapter(List<T> data, @LayoutRes int layoutId) {
        this.mData = data;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is null until the first row is created, so it can be used in onBind but not in
        // the constructor.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Adapter position equals data index here; HeaderAndFooterRecyclerAdapter overrides this
        // to subtract its header.
        bindItem(holder, position);
    }

    /**
     * Binds the item at data index position and reports clicks on the row with that index.
     */
    void bindItem(ViewHolder holder, final int position) {
        onBind(position, mData.get(position), holder);
        // The listener field is read at click time, so a listener set after rows are bound still
        // receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the data index captured at bind time, not the view's current adapter
                    // position.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract void onBind(int position, T item, ViewHolder holder);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
