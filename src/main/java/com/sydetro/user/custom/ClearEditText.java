/*
 * Every change of text or focus runs updateClearIcon. It puts the icon into the right
 * compound-drawable slot or empties that slot, and it keeps the other three slots as they were. On
 * a touch-up within the icon's width of the right padding edge, the text is cleared while the icon
 * is shown. The event still goes on to EditText, so the tap also moves focus and the cursor as
 * usual.
 */
package com.sydetro.user.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sydetro.user.R;

/**
 * EditText with a clear icon at the right end, shown while it has focus and text; a tap on the
 * icon empties the field.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // editTextStyle keeps the normal EditText look; passing 0 here would drop it.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ui_clear);
        // Drawables set through setCompoundDrawables need bounds, or they draw with no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The test checks the slot rather than clearDrawable, so the zone only clears while the
        // icon is visible. Example: width 600, right padding 20 and icon width 48 give hits at x
        // of 532 or more.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            // setText runs onTextChanged, which removes the icon because the length is now 0.
            setText("");
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // onTextChanged runs from the super constructor, before the icon is loaded.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1],
                hasFocus() && length() > 0 ? clearDrawable : null, drawables[3]);
    }
}
