/*
 * Builds and shows AlertDialogs with two buttons, either fully configured or with a stock cancel
 * button.
 */
package com.xilada.xldutils.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * Shows a notice with a confirm and a cancel button; either listener may be null.
     */
    public static AlertDialog createNoticeDialog(Context context, String title, String msg, boolean cancelable,
                                                 String positive, String negative,
                                                 DialogInterface.OnClickListener positiveListener,
                                                 DialogInterface.OnClickListener negativeListener) {
        // A null listener still closes the dialog when its button is pressed, since AlertDialog
        // buttons dismiss by default.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
        // Shown before it is returned; the caller keeps the dialog only to dismiss or inspect it.
        dialog.show();
        return dialog;
    }

    /**
     * A cancelable notice whose cancel button ("取消") only closes it.
     */
    public static AlertDialog createNoticeDialog(Context context, String title, String msg, String positive,
                                                 DialogInterface.OnClickListener positiveListener) {
        // The dialog is cancelable, so the back key also closes it without calling
        // positiveListener.
        return createNoticeDialog(context, title, msg, true, positive, "取消", positiveListener, null);
    }
}
