/*
 * Reserves size px below each non-footer row in getItemOffsets and paints that strip in onDraw,
 * with the paint and bounds chosen by the type given to the constructor. isFooter checks the row
 * holder's view type against SwipeRefreshRecyclerLayout's footer type, so both passes skip the
 * same row. Colours and the side inset are read from resources once, in the constructor.
 */
package com.xilada.xldutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydetro.user.R;

/**
 * Space of `size` px under each row of a SwipeRefreshRecyclerLayout (none under the footer):
 * LINE fills it with the divider colour, DOUBLE_LINE fills it with a light gap colour edged by a
 * line above and below, MARGIN_LINE draws the divider inset from both sides.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int LINE = 0;
    public static final int DOUBLE_LINE = 1;
    public static final int MARGIN_LINE = 2;

    private final int type;
    private final int size;
    private final int margin;
    private final Paint linePaint = new Paint();
    private final Paint gapPaint = new Paint();

    public DividerItemDecoration(Context context, int type, int size) {
        this.type = type;
        this.size = size;
        this.margin = context.getResources().getDimensionPixelSize(R.dimen.xld_divider_margin);
        linePaint.setColor(ContextCompat.getColor(context, R.color.xld_divider));
        gapPaint.setColor(ContextCompat.getColor(context, R.color.xld_divider_gap));
    }

    private boolean isFooter(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        return holder != null && holder.getItemViewType() == SwipeRefreshRecyclerLayout.TYPE_FOOTER;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isFooter(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFooter(child, parent)) {
                continue;
            }
            // The strip's top follows the row as laid out: bottom edge plus bottom margin plus
            // rounded translation, so it moves with an animating row; e.g. bottom 200, margin 0,
            // translationY 10.4 gives top 210 and, with size 20, bottom 230.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            int bottom = top + size;
            if (type == DOUBLE_LINE) {
                c.drawRect(left, top, right, bottom, gapPaint);
                // Two 1px lines cover the strip's first and last pixel rows over the gap fill, so
                // with a size of 2 or less no gap colour shows.
                c.drawRect(left, top, right, top + 1, linePaint);
                c.drawRect(left, bottom - 1, right, bottom, linePaint);
            } else if (type == MARGIN_LINE) {
                c.drawRect(left + margin, top, right - margin, bottom, linePaint);
            } else {
                // Any type other than DOUBLE_LINE or MARGIN_LINE lands here, LINE included.
                c.drawRect(left, top, right, bottom, linePaint);
            }
        }
    }
}
