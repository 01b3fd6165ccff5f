/*
 * Adds nothing to ClearEditText: each constructor passes its arguments straight through. So the
 * one- and two-argument forms end up with the editTextStyle default, and the three-argument form
 * with the style given.
 */
package com.sydetro.user.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clear-icon field of the login and phone screens.
 */
public class ClearEditTextNormal extends ClearEditText {

    public ClearEditTextNormal(Context context) {
        super(context);
    }

    public ClearEditTextNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditTextNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
