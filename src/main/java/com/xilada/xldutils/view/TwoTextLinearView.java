/*
 * Inflates a horizontal two-text layout into itself, copies the android:text XML attribute into
 * the left TextView once at construction, and leaves only the right TextView open to later
 * updates.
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
 * A row with a label on the left (android:text) and a value on the right.
 */
public class TwoTextLinearView extends LinearLayout {

    private final TextView rightText;

    public TwoTextLinearView(Context context) {
        this(context, null);
    }

    public TwoTextLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.xld_two_text_linear, this, true);
        TextView leftText = (TextView) findViewById(R.id.xld_left_text);
        rightText = (TextView) findViewById(R.id.xld_right_text);
        // Only android:text is requested, so index 0 is that attribute; with it absent the label
        // stays empty, and recycle hands the TypedArray back.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        leftText.setText(a.getText(0));
        a.recycle();
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }
}
