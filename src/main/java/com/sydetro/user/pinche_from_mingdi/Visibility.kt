/*
 * Extension helpers that hide or show any number of views together by setting each one's
 * visibility. The receiver, whether a Context, Fragment or View, is never read. It only lets the
 * call be written bare inside an activity, fragment or view.
 */
package com.sydetro.user.pinche_from_mingdi

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View

/**
 * 隐藏
 */
fun Context.gone(vararg views: View) {
    // GONE also gives up the view's layout space, unlike INVISIBLE.
    if (views.isNotEmpty())
        views.forEach {
            it.visibility = View.GONE
        }
}

fun Fragment.gone(vararg views: View) {
    if (views.isNotEmpty())
        views.forEach {
            it.visibility = View.GONE
        }
}

fun View.gone(vararg views: View) {
    if (views.isNotEmpty())
        views.forEach {
            it.visibility = View.GONE
        }
}


/**
 * 显示
 */
fun Context.visible(vararg views: View) {
    // Calling it with no views does nothing.
    if (views.isNotEmpty())
        views.forEach {
            it.visibility = View.VISIBLE
        }
}

fun Fragment.visible(vararg views: View) {
    if (views.isNotEmpty())
        views.forEach {
            it.visibility = View.VISIBLE
        }
}

fun View.visible(vararg views: View) {
    if (views.isNotEmpty())
        views.forEach {
            it.visibility = View.VISIBLE
        }
}
