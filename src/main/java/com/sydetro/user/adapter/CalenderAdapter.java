/*
 * Shows a list of dates as a month calendar in a RecyclerView. initDatas expands the dates into a
 * flat item list: a title per month, blank cells before that month's first date, then one cell per
 * date. With a GridLayoutManager, a span lookup makes each title fill a whole row. An adapter data
 * observer rebuilds the items on notifyDataSetChanged, so callers change the date list they passed
 * in and then notify. Tapping a day reports its index in that date list and its Date to the
 * OnItemClickListener.
 */
package com.sydetro.user.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.entity.Calender;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CalenderAdapter extends RecyclerView.Adapter<ViewHolder> {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(int position, Date date);
    }

    private Context mContext;
    /**
     * View type of month titles; day cells and blank cells use 0.
     */
    private final int TYPE_TITLE = 10;
    private ArrayList<Calender> mDatas = new ArrayList<>();
    /**
     * Replaced in the constructor by the caller's own list, not a copy.
     */
    private ArrayList<Date> dates = new ArrayList<>();
    private RecyclerView.AdapterDataObserver observable;
    /**
     * Tracks whether observable is registered, so an attach re-registers it only after a detach
     * removed it.
     */
    private boolean observing = true;

    public CalenderAdapter(ArrayList<Date> mData) {
        dates = mData;
        // Only onChanged is overridden, so notifyDataSetChanged rebuilds mDatas but item-range
        // notifications do not.
        observable = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                initDatas();
            }
        };
        registerAdapterDataObserver(observable);
        // Builds the items now, since the observer only reacts to later notifications.
        initDatas();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        ViewHolder holder;
        if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_day, parent, false);
            holder = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calender_day, parent, false);
            holder = new ViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Calender calender = mDatas.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            holder.setText(R.id.tv_title, calender.getTitle());

        } else {
            // A day of -1 is drawn as empty text and gets no click listener.
            holder.setText(R.id.tv_name, (calender.getDay() == -1) ? "" : ("" + calender.getDay()));
            if (calender.getDay() != -1) {
                holder.bind(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the index in the caller's date list, not the adapter
                            // position, which also counts titles and blank cells.
                            listener.onClick(calender.getOriginalPosition(), calender.getDate());
                        }
                    }
                });
            } else {
                // A recycled day cell would otherwise keep the listener of the day it showed.
                holder.bind(R.id.tv_name).setOnClickListener(null);
            }
        }
    }

    public void setOnItemClickLister(OnItemClickListener lister) {
        listener = lister;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).isTitle() ? TYPE_TITLE : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A detach removed the observer, so it is registered again here to keep rebuilding on
        // notify.
        if (!observing) {
            registerAdapterDataObserver(observable);
            observing = true;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Titles span a full row only when the layout manager is a GridLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            GridSpanSizeLookup gridSpanSizeLookup = new GridSpanSizeLookup(((GridLayoutManager) layoutManager));
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(gridSpanSizeLookup);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The observer is registered in the constructor and removed here; a reattach registers it
        // again, so the items are still rebuilt on notify.
        unregisterAdapterDataObserver(observable);
        observing = false;
    }

    private final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private GridLayoutManager layoutManager;

        GridSpanSizeLookup(GridLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            // Example: with 7 spans a title takes 7 and each day or blank cell takes 1.
            return getItemViewType(position) == TYPE_TITLE ? layoutManager.getSpanCount()
                    : 1;
        }
    }

    // Builds the item list: a month title per month, blank cells up to the first weekday, then the days
    void initDatas() {
        mDatas.clear();
        // Maps each month title to the index of its first date; only the keys are checked, to spot
        // a month's first date.
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < dates.size(); i++) {
            Calender calender = new Calender();
            Date d = dates.get(i);
            calender.setDate(d);
            String time = calender.getTitle();

            // The map lasts for the whole pass, so a month that reappears later in the list gets
            // no second title or blank cells.
            if (map.containsKey(time)) {
                calender.setIsTitle(false);
            } else {
                map.put(time, i);
                // The title item is a clone, so setting isTitle to false on calender below does
                // not change it.
                final Calender c = calender.clone();
                c.setIsTitle(true);
                mDatas.add(c);

                int week = calender.getWeek();
                // Example: if getWeek gives 4 for a month's first date, 3 blank cells come before
                // it; a value of 1 or less adds none.
                if (week > 1) {
                    addEmptyDay(week - 1);
                }
                calender.setIsTitle(false);
            }
            // Only real dates get an original position; blank cells from addEmptyDay keep the
            // default.
            calender.setOriginalPosition(i);
            mDatas.add(calender);
        }
    }

    void addEmptyDay(int dayCount) {
        for (int i = 0; i < dayCount; i++) {
            Calender calender = new Calender();
            // Blank cells get no date and no original position.
            calender.setEmpty(true);
            mDatas.add(calender);
        }
    }
}
