/*
 * A single process-wide list of activities. addActivity records each screen of a flow, and
 * finishAllActivity closes them together.
 */
package com.sydetro.user.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录一个流程中打开的页面，流程结束时一起关闭
 */
public class AtyContainer {

    private static final AtyContainer instance = new AtyContainer();

    private final List<Activity> activities = new LinkedList<>();

    public static AtyContainer getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Emptied after finishing, so a later flow starts with an empty list.
        activities.clear();
    }
}
