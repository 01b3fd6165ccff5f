/*
 * Holds the message, the two button texts and a listener. Each setter returns the same object for
 * chaining, and create(activity) builds and shows the dialog from whatever was set by then. The
 * consent text is appended after the message. link then finds the two link names in it and turns
 * each into a ClickableSpan that forwards to the listener. All four click paths call
 * onTipItemClickListener directly, so a listener must be set before any of them is tapped.
 */
package com.sydetro.user.activity;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sydetro.user.R;

/**
 * The consent dialog of the first start: the message is followed by the consent text, in which
 * the user agreement and the privacy policy are links. It can only be left by its two buttons.
 */
public class PrivateDialog {

    private String message;
    private String sure;
    private String cancle;
    private OnTipItemClickListener onTipItemClickListener;

    public static PrivateDialog getInstace() {
        return new PrivateDialog();
    }

    public PrivateDialog message(String message) {
        this.message = message;
        return this;
    }

    public PrivateDialog sure(String sure) {
        this.sure = sure;
        return this;
    }

    public PrivateDialog cancle(String cancle) {
        this.cancle = cancle;
        return this;
    }

    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener onTipItemClickListener) {
        this.onTipItemClickListener = onTipItemClickListener;
        return this;
    }

    public void create(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_private, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.ui_message);
        TextView tvSure = (TextView) view.findViewById(R.id.ui_sure);
        TextView tvCancle = (TextView) view.findViewById(R.id.ui_cancle);

        // A null message shows as nothing. from marks where the consent text starts, so the link
        // search skips the message and a link name that also appears in the message is not the one
        // made clickable.
        SpannableStringBuilder text = new SpannableStringBuilder(message == null ? "" : message);
        int from = text.length();
        text.append(activity.getString(R.string.ui_private_text));
        link(text, from, activity.getString(R.string.ui_private_user), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTipItemClickListener.userClick();
            }
        });
        link(text, from, activity.getString(R.string.ui_private_terms), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTipItemClickListener.termsClick();
            }
        });
        tvMessage.setText(text);
        // LinkMovementMethod lets taps on the ClickableSpans reach their onClick; without it the
        // links stay plain text.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvSure.setText(sure);
        tvCancle.setText(cancle);

        // Declared final so the button listeners below can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so it is gone whatever the
                // listener does next.
                dialog.dismiss();
                onTipItemClickListener.sureClick();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onTipItemClickListener.cancleClick();
            }
        });
        dialog.show();
    }

    private static void link(SpannableStringBuilder text, int from, String name, ClickableSpan span) {
        // indexOf from the start of the consent text finds only the first occurrence. Example:
        // after a 10-character message, from is 10 and the name is searched from index 10 on. If
        // the name is absent, start is -1 and setSpan throws IndexOutOfBoundsException, so both
        // link strings must appear in ui_private_text.
        int start = text.toString().indexOf(name, from);
        text.setSpan(span, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Callbacks for the two buttons and the two links; an implementation must provide all four.
     */
    public interface OnTipItemClickListener {
        void cancleClick();

        void sureClick();

        void userClick();

        void termsClick();
    }
}
