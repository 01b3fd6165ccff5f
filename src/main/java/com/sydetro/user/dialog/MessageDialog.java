/*
 * Generic bottom message box with an optional title, body, tip and up to two buttons, whose texts
 * come from the constructor. A null field leaves its view as the layout defines it, and the
 * divider appears only when both buttons are present. Button taps are only forwarded to the
 * MessageDialogAction and neither button closes the dialog, so the listener must call dismiss
 * itself. Both show overrides commit with state loss allowed, and the isBack flag decides whether
 * the back key is swallowed.
 */
package com.sydetro.user.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.sydetro.user.R;

@SuppressLint("ValidFragment")
public class MessageDialog extends DialogFragment {

    private TextView msg_title, msg_content, msg_tip, confirm_btn, cancel_btn;
    private View line_row;

    private MessageDialogAction messageDialogAction;

    private String title;
    private String content;
    private String tip;
    private String confirm;
    private String cancel;

    /**
     * When true, the key listener consumes back presses, so only the button handlers can close the
     * dialog.
     */
    private boolean isBack = false;

    public MessageDialog() {
    }

    public MessageDialog(String title, String content, String tip, String confirm, String cancel, boolean isBack) {
        this.title = title;
        this.content = content;
        this.tip = tip;
        this.confirm = confirm;
        this.cancel = cancel;
        this.isBack = isBack;
    }

    public void setMessageDialogAction(
            MessageDialogAction messageDialogAction) {
        this.messageDialogAction = messageDialogAction;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be shown even after the host has saved its
        // state, where a plain commit would throw. If that state is later restored, the added
        // dialog may be missing.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Returns the commit's back-stack identifier, which is negative when the transaction was
        // not added to the back stack.
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        // Re-created by the framework (after a rotation or a process restore), it has lost what
        // its caller gave it, so it closes; the caller's screen can show it again.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_message, null);

        msg_title = (TextView) view.findViewById(R.id.msg_title);
        msg_content = (TextView) view.findViewById(R.id.msg_content);
        msg_tip = (TextView) view.findViewById(R.id.msg_tip);
        confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
        line_row = view.findViewById(R.id.line_row);
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does not dismiss; the listener decides whether the dialog closes.
                if (messageDialogAction != null)
                    messageDialogAction.confirmOnClick();
            }
        });
        cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (messageDialogAction != null)
                    messageDialogAction.cancelOnClick();
            }
        });

        initUI();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Outside taps never close it, so closing depends on the button listener and the back-key
        // rule below.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Both the down and the up event of back return isBack. True consumes them and the
                // dialog stays; false lets the dialog's default back handling cancel it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return isBack;
                }
                return false;
            }
        });
    }

    /**
     * Runs from onCreateView once every view has been found.
     */
    private void initUI() {
        if (title != null)
            msg_title.setText(title);
        if (content != null) {
            msg_content.setText(content);
            msg_content.setVisibility(View.VISIBLE);
        }
        if (tip != null) {
            msg_tip.setText(tip);
            msg_tip.setVisibility(View.VISIBLE);
        }
        if (confirm != null) {
            confirm_btn.setText(confirm);
            confirm_btn.setVisibility(View.VISIBLE);
        }
        if (cancel != null) {
            cancel_btn.setText(cancel);
            cancel_btn.setVisibility(View.VISIBLE);
        }
        // With only one button shown, the divider keeps whatever visibility the layout gives it.
        if (confirm != null && cancel != null)
            line_row.setVisibility(View.VISIBLE);
    }

    public interface MessageDialogAction {
        public void confirmOnClick();

        public void cancelOnClick();
    }
}
