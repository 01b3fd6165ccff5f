/*
 * Tracks whether its view exists and whether it is currently shown to the user, and turns
 * visibility changes into three callbacks. Subclasses load data in onFirstVisibleToUser and react
 * later through onVisibleToUser and onInvisibleToUser. It also owns a lazily created progress
 * dialog and a set of subscriptions, both cleared in onDestroy.
 */
package com.xilada.xldutils.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.utils.Utils;

import rx.subscriptions.CompositeSubscription;

/**
 * A fragment that loads lazily: onFirstVisibleToUser() runs the first time its view exists while
 * it is visible to the user (the current page of a ViewPager, or not hidden), onVisibleToUser()
 * and onInvisibleToUser() on later changes.
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Null before onAttach; the dialog and toasts depend on it.
     */
    protected Context context;
    /**
     * Requests of this fragment; they are unsubscribed in onDestroy.
     */
    public CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * True only between onActivityCreated and onDestroyView; visibility changes outside that
     * window are not reported.
     */
    private boolean viewReady;
    /**
     * Never reset, so onFirstVisibleToUser runs once per fragment instance even when its view is
     * later rebuilt.
     */
    private boolean firstVisibleDone;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        // The ViewPager page hint and the hide/show state must both allow it. A page that is
        // already current when its view is ready gets its first callback from here.
        if (getUserVisibleHint() && !isHidden()) {
            visible();
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager can change the hint before the view exists; such calls are ignored and
        // onActivityCreated catches up.
        if (viewReady) {
            if (isVisibleToUser) {
                visible();
            } else {
                onInvisibleToUser();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewReady) {
            if (hidden) {
                onInvisibleToUser();
            } else {
                visible();
            }
        }
    }

    /**
     * Routes every visible event: the first one goes to onFirstVisibleToUser, every later one to
     * onVisibleToUser.
     */
    private void visible() {
        if (firstVisibleDone) {
            onVisibleToUser();
        } else {
            firstVisibleDone = true;
            onFirstVisibleToUser();
        }
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void onFirstVisibleToUser();

    protected abstract void onVisibleToUser();

    protected abstract void onInvisibleToUser();

    public void showDialog() {
        // Created on first use and reused afterwards; it needs the context from onAttach.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Keeps repeated calls from opening the dialog twice.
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
        Utils.showToast(context, msg);
    }

    @Override
    public void onDestroy() {
        // Dismissing before destruction keeps the dialog's window from outliving the fragment.
        // Unsubscribing stops requests still in flight from calling back into it.
        dismissDialog();
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
