/*
 * Caches the child views of one list row by id, so repeated lookups during binding search the row
 * only once.
 */
package com.xilada.xldutils.adapter.util;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id; one map per row view.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is not checked here; asking for the wrong view type fails with ClassCastException
     * where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T bind(int id) {
        View view = views.get(id);
        // An id missing from the row is stored as null and looked up again on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = bind(id);
        textView.setText(text);
    }
}
