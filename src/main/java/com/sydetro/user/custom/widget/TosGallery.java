/*
 * All adapter views are created once and laid out in a row along the axis. The gallery moves by
 * scrolling its own content: offset 0 centres item 0, and each further item size centres the next
 * item. A drag changes the offset directly. settle then starts the Scroller, and settleRunnable
 * steps it once per animation frame until it stops. Only at that point is selectedPosition worked
 * out from the offset. setAdapter and setSelection set it directly and jump without animation. The
 * dragging and settling flags stop onLayout from snapping the offset back in the middle of a
 * motion.
 */
package com.sydetro.user.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * A row (or column) of the adapter's views that scrolls by drag and fling and always comes to
 * rest with one item in the middle: that item is the selected one. Items are taken to be of the
 * same size along the scroll direction. When a scroll ends, the OnEndFlingListener is told.
 */
public class TosGallery extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Any value other than VERTICAL acts as horizontal.
     */
    private int orientation = HORIZONTAL;
    /**
     * Only set at the end of a settle or by setAdapter and setSelection, so during a drag it still
     * names the item from before.
     */
    private int selectedPosition;
    private OnEndFlingListener onEndFlingListener;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    /**
     * The touch coordinate on the scroll axis that has already been applied to the offset.
     */
    private float lastMotion;
    private boolean dragging;
    /**
     * True from settle until the scroller finishes or stopSettling runs.
     */
    private boolean settling;
    private final Paint linePaint = new Paint();

    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame moves to the scroller's current point and posts itself again until the
            // scroller is done.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postOnAnimation(this);
            } else {
                settling = false;
                // Rounds the offset to the nearest item index: item 100 and offset 249 give
                // round(2.49) = 2. The max with 1 avoids dividing by zero when items measure 0.
                selectedPosition = clampPosition(Math.round((float) getScrollOffset() / Math.max(itemSize(), 1)));
                if (onEndFlingListener != null) {
                    onEndFlingListener.onEndFling(TosGallery.this);
                }
            }
        }
    };

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // requestLayout makes onLayout place the children along the new axis and scroll to the
        // selected item again.
        requestLayout();
    }

    /**
     * Each item view is built once, with no convertView, and kept as a child, so later adapter
     * changes only show after another setAdapter. A running settle is stopped first, so its
     * runnable cannot overwrite the new selection.
     */
    public void setAdapter(BaseAdapter adapter) {
        stopSettling();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        selectedPosition = 0;
        // Before the first measure the children have size 0, so this scrolls to 0; onLayout
        // repeats it once sizes are known.
        scrollToSelected();
    }

    /**
     * Moves straight to the item; a position out of range goes to the nearest end.
     */
    public void setSelection(int position) {
        stopSettling();
        // Example: with 5 items, 9 becomes 4 and -2 becomes 0; with no items any value becomes 0.
        selectedPosition = clampPosition(position);
        scrollToSelected();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        this.onEndFlingListener = listener;
    }

    private boolean isVertical() {
        return orientation == VERTICAL;
    }

    /**
     * Taken from the first child only, so the other children are assumed to share its measured
     * size; 0 when there are none.
     */
    private int itemSize() {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        return isVertical() ? first.getMeasuredHeight() : first.getMeasuredWidth();
    }

    private int clampPosition(int position) {
        // With no children the upper bound is -1 and the result is 0.
        return Math.max(0, Math.min(position, getChildCount() - 1));
    }

    private int getScrollOffset() {
        return isVertical() ? getScrollY() : getScrollX();
    }

    private void scrollToOffset(int offset) {
        // Offsets run from 0, item 0 centred, to (count - 1) × size, last item centred. For
        // example, 5 items of 100 allow 0 to 400, and a drag past either end stops there.
        int max = Math.max(0, (getChildCount() - 1) * itemSize());
        offset = Math.max(0, Math.min(offset, max));
        scrollTo(isVertical() ? 0 : offset, isVertical() ? offset : 0);
    }

    private void scrollToSelected() {
        scrollToOffset(selectedPosition * itemSize());
    }

    private void stopSettling() {
        // Removing the callback as well keeps an already queued step from running and reporting an
        // end.
        scroller.forceFinished(true);
        removeCallbacks(settleRunnable);
        settling = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured against the gallery's own specs, and the largest width and
            // height are kept.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Three items along the scroll direction, unless the layout gives a size.
        int width = getPaddingLeft() + getPaddingRight() + (isVertical() ? maxWidth : maxWidth * 3);
        int height = getPaddingTop() + getPaddingBottom() + (isVertical() ? maxHeight * 3 : maxHeight);
        // Example: horizontal, children of 120×40 and no padding ask for 360×40, which the
        // parent's specs may then limit.
        setMeasuredDimension(measureSize(width, getSuggestedMinimumWidth(), widthMeasureSpec, true),
                measureSize(height, getSuggestedMinimumHeight(), heightMeasureSpec, false));
    }

    private int measureSize(int size, int minimum, int measureSpec, boolean isWidth) {
        // A bare measure(0, 0) still gets the fixed size the layout asks for.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // fixed is positive only for a size in pixels; MATCH_PARENT and WRAP_CONTENT are negative
        // and fall through to resolveSize.
        int fixed = lp == null ? -1 : (isWidth ? lp.width : lp.height);
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED && fixed > 0) {
            return fixed;
        }
        // resolveSize takes an EXACTLY spec's size and caps the wanted size at an AT_MOST spec's
        // size.
        return resolveSize(Math.max(size, minimum), measureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed so that item 0 is centred at scroll offset 0. Example: width 300 and
        // item 100 put item i at 100 + 100 × i, so scrolling by k × 100 centres item k.
        int width = r - l;
        int height = b - t;
        int item = itemSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int left;
            int top;
            if (isVertical()) {
                // Across the axis each child is centred inside the padding.
                left = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - cw) / 2;
                top = (height - item) / 2 + i * item;
            } else {
                left = (width - item) / 2 + i * item;
                top = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - ch) / 2;
            }
            child.layout(left, top, left + cw, top + ch);
        }
        // Layouts during a drag or settle leave the offset alone. Otherwise the offset is reset to
        // the selected item, which also keeps it correct after a size change.
        if (!dragging && !settling) {
            scrollToSelected();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items no touch is taken, so the events go back to the parent.
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float position = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch halts a running settle where it is; no end is reported for it because
                // the runnable is removed.
                stopSettling();
                lastMotion = position;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // delta is positive when the finger moves toward the start, which moves the
                // content forward: last 200 and now 180 give delta 20 and offset +20. The first
                // step of a drag applies the whole distance, slop included.
                int delta = (int) (lastMotion - position);
                if (!dragging && Math.abs(delta) > touchSlop) {
                    dragging = true;
                    // From here on the parent may not take the gesture away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollToOffset(getScrollOffset() + delta);
                    // lastMotion moves by the applied delta instead of being set to position, so
                    // the fraction dropped by the int cast carries over to the next move.
                    lastMotion -= delta;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum. It is negated
                    // because a finger moving toward the end gives a positive velocity but lowers
                    // the offset.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float velocity = isVertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
                    // Below the minimum fling speed the gallery only snaps to the nearest item. A
                    // tap without a drag never settles and reports nothing.
                    settle(Math.abs(velocity) > minimumVelocity ? (int) -velocity : 0);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(0);
                }
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        dragging = false;
        // The tracker is released after each gesture, and a new one is obtained on the next event.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Flings (or, for velocity 0, just moves) to the nearest item and reports the end.
     */
    private void settle(int velocity) {
        // A fling is bounded to 0..max, and its end point is then rounded to an item boundary.
        // Example: item 100, 5 items and a fling ending at 237 give round(2.37) = 2, so it ends at
        // 200. Scroller adjusts the rest of the motion to the new final point.
        int item = Math.max(itemSize(), 1);
        int start = getScrollOffset();
        int max = (getChildCount() - 1) * item;
        if (velocity != 0) {
            if (isVertical()) {
                scroller.fling(0, start, 0, velocity, 0, 0, 0, max);
                scroller.setFinalY(clampPosition(Math.round((float) scroller.getFinalY() / item)) * item);
            } else {
                scroller.fling(start, 0, velocity, 0, 0, max, 0, 0);
                scroller.setFinalX(clampPosition(Math.round((float) scroller.getFinalX() / item)) * item);
            }
        } else {
            // Example: start 249 and item 100 give target 200, a scroll of -49.
            int target = clampPosition(Math.round((float) start / item)) * item;
            if (isVertical()) {
                scroller.startScroll(0, start, 0, target - start);
            } else {
                scroller.startScroll(start, 0, target - start, 0);
            }
        }
        settling = true;
        // The first step runs on the next animation frame.
        postOnAnimation(settleRunnable);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int item = itemSize();
        if (item == 0) {
            return;
        }
        // Two lines frame the middle item, which is the selected one when the gallery rests.
        if (isVertical()) {
            // The canvas is already shifted by the scroll, so adding the scroll offset keeps the
            // lines fixed on screen while items move beneath them. Example: height 300 and item
            // 100 put the lines at 100 and 200.
            float top = getScrollY() + (getHeight() - item) / 2f;
            canvas.drawLine(getScrollX(), top, getScrollX() + getWidth(), top, linePaint);
            canvas.drawLine(getScrollX(), top + item, getScrollX() + getWidth(), top + item, linePaint);
        } else {
            float left = getScrollX() + (getWidth() - item) / 2f;
            canvas.drawLine(left, getScrollY(), left, getScrollY() + getHeight(), linePaint);
            canvas.drawLine(left + item, getScrollY(), left + item, getScrollY() + getHeight(), linePaint);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // addView without params gives a child wrap_content in both directions.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height are copied; any margins in p are dropped.
        return new LayoutParams(p.width, p.height);
    }

    /**
     * Carries only width and height; it lets checkLayoutParams recognise params made for this
     * gallery.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public interface OnEndFlingListener {
        /**
         * Called on the UI thread after selectedPosition is updated. It is not called for
         * setSelection, setAdapter, a tap without a drag, or a settle cut short by a new touch.
         */
        void onEndFling(TosGallery v);
    }
}
