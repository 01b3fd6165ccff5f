/*
 * Builds one Intent through chained calls and starts it from either a Fragment or a Context. go
 * creates the Intent and must come before any put; start or startForResult then launches it
 * through the Fragment when one was given, otherwise through the Context.
 */
package com.xilada.xldutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Opens a screen: ActivityUtil.create(this).go(X.class).put(key, value).start().
 * Started from a Fragment, the result of startForResult goes to that Fragment.
 */
public class ActivityUtil {

    private final Context context;
    private final Fragment fragment;
    /**
     * Null until go; a put before go throws NullPointerException.
     */
    private Intent intent;

    private ActivityUtil(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static ActivityUtil create(Context context) {
        return new ActivityUtil(context, null);
    }

    public static ActivityUtil create(Fragment fragment) {
        // The fragment must be attached, or its activity, and so the Intent's context, is null.
        return new ActivityUtil(fragment.getActivity(), fragment);
    }

    public ActivityUtil go(Class<?> cls) {
        intent = new Intent(context, cls);
        return this;
    }

    public ActivityUtil put(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, double value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityUtil put(String key, Parcelable value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * Without this overload an ArrayList would go to the Serializable one; this stores it so that
     * getStringArrayListExtra can read it.
     */
    public ActivityUtil put(String key, ArrayList<String> value) {
        intent.putStringArrayListExtra(key, value);
        return this;
    }

    public void start() {
        // Starting through the fragment routes any result to its onActivityResult.
        if (fragment != null) {
            fragment.startActivity(intent);
            return;
        }
        // A context that is not an Activity, such as the application, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Without a fragment the context must be an Activity, or the cast throws ClassCastException.
     */
    public void startForResult(int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
