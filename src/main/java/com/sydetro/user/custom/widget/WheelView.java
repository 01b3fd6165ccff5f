/*
 * Makes TosGallery scroll vertically like a wheel picker. Every constructor funnels into the
 * three-argument one, which sets VERTICAL orientation after the superclass has been built.
 */
package com.sydetro.user.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TosGallery that scrolls vertically, like a wheel picker.
 */
public class WheelView extends TosGallery {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
