package com.sydetro.user.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Measures the RecyclerView to the full height of its items, so the list can sit inside a
 * scrolling parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure lets wrap_content size the list to all its items.
        setAutoMeasureEnabled(true);
    }
}
