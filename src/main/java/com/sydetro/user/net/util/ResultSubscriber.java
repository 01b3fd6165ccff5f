package com.sydetro.user.net.util;

import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.fragment.BaseLazyFragment;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * A subscriber tied to a screen: it joins the screen's subscriptions, so it is unsubscribed when
 * the screen is destroyed, and holds the screen only weakly.
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {

    protected WeakReference<BaseActivity> activities;
    protected WeakReference<BaseLazyFragment> fragments;

    public ResultSubscriber(BaseActivity activity) {
        activities = new WeakReference<>(activity);
        // The screen must not be null, because its compositeSubscription is used right away.
        // Unsubscribing that collection cancels this request.
        activity.compositeSubscription.add(this);
    }

    public ResultSubscriber(BaseLazyFragment fragment) {
        fragments = new WeakReference<>(fragment);
        fragment.compositeSubscription.add(this);
    }

    /**
     * These are empty defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onCompleted() {
    }
}
