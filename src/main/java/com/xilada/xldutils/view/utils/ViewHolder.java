package com.xilada.xldutils.view.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Looks up and keeps the child views of one row of a ListView or one page of a ViewPager.
 */
public class ViewHolder {

    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T bind(int id) {
        // Found views are kept by id, so findViewById runs once per id. A missing id gives null
        // and is looked up again.
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        // Unchecked: asking for the wrong view type throws ClassCastException at the caller.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = bind(id);
        textView.setText(text);
    }
}
