/*
 * Inflates a vertical two-text layout into itself, sets the top TextView from the android:text XML
 * attribute when constructed, and lets callers replace either text afterwards.
 */
package com.xilada.xldutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetro.user.R;

/**
 * A caption (android:text) above a value, centred.
 */
public class XTwoTextView extends LinearLayout {

    private final TextView topText;
    private final TextView bottomText;

    public XTwoTextView(Context context) {
        this(context, null);
    }

    public XTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.xld_x_two_text, this, true);
        topText = (TextView) findViewById(R.id.xld_top_text);
        bottomText = (TextView) findViewById(R.id.xld_bottom_text);
        // Requesting only android:text makes index 0 that attribute; a missing attribute gives
        // null and leaves the caption empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        topText.setText(a.getText(0));
        a.recycle();
    }

    public void setTopText(String text) {
        topText.setText(text);
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
    }
}
