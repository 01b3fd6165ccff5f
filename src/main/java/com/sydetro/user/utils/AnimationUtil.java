/*
 * Two fire-and-forget ObjectAnimator helpers that move a view vertically through its translationY
 * property.
 */
package com.sydetro.user.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 动画
 */
public class AnimationUtil {

    /**
     * 地图中心点跳动一下
     */
    public static void beatingPoint(View view) {
        // Moves up 30 px and back to rest over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -30f, 0f);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 司机信息栏上下滑动（收起或展开）
     */
    public static void hiddenOrShowDriverInfo(View view, float from, float to) {
        // from and to are translationY values in px, and the view keeps the final offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(300);
        animator.start();
    }
}
