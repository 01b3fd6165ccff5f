/*
 * Holds one Context so callers can make a single Toast object and show several short platform
 * toasts through it.
 */
package com.xilada.xldutils.utils;

import android.content.Context;

public class Toast {

    private final Context context;

    private Toast(Context context) {
        this.context = context;
    }

    public static Toast create(Context context) {
        return new Toast(context);
    }

    public void show(String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
