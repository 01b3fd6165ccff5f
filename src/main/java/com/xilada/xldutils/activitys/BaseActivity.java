/*
 * Other screens extend this base for a lazily created progress dialog, toasts through Utils and a
 * CompositeSubscription for their Rx work. onDestroy sets isDestroy, closes the dialog and
 * unsubscribes everything before the platform teardown, so code running later can test isDestroy.
 */
package com.xilada.xldutils.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.xilada.xldutils.utils.Utils;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: a waiting dialog, toasts, and the subscriptions that end with the
 * screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    /**
     * Requests of this screen; they are unsubscribed in onDestroy.
     */
    public CompositeSubscription compositeSubscription = new CompositeSubscription();
    protected boolean isDestroy;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void showDialog() {
        showDialog("加载中...", true);
    }

    /**
     * The waiting dialog of showDialog, made on first use.
     */
    protected ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        return progressDialog;
    }

    public void showDialog(String msg, boolean cancelable) {
        // Called for its side effect of creating progressDialog on first use.
        getProgressDialog();
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        // Calling again while the dialog is shown only updates the message and cancelability.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Utils.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        // Dismissed here so the dialog does not outlive its window.
        dismissDialog();
        // Once unsubscribed, the CompositeSubscription also unsubscribes at once anything added to
        // it later.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
