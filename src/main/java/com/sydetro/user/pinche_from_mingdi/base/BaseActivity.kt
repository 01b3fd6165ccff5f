package com.sydetro.user.pinche_from_mingdi.base

import android.app.ProgressDialog
import rx.subscriptions.CompositeSubscription
import com.xilada.xldutils.activitys.BaseActivity as XldBaseActivity

/**
 * The app's base screen with the names the carpool code uses: its requests end with the screen, `dialog` is the
 * waiting dialog of showDialog().
 */
open class BaseActivity : XldBaseActivity() {

    /**
     * Same subscription list as compositeSubscription, under the name the carpool code uses.
     */
    val compositeDisposable: CompositeSubscription
        get() = compositeSubscription

    /**
     * Reads isDestroy under the spelling the carpool code calls.
     */
    val isDestory: Boolean
        get() = isDestroy

    val dialog: ProgressDialog
        get() = progressDialog

    fun toast(msg: String) {
        showToast(msg)
    }
}
