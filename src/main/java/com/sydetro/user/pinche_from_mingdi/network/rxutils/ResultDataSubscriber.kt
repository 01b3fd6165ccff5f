/*
 * Checks each ResultData reply: code 0 goes to onSuccess with the message and data, and any other
 * code or stream error becomes a code and message for onError(code, msg), which by default toasts
 * on the bound screen. Both paths first close that screen's dialog.
 */
package com.sydetro.user.pinche_from_mingdi.network.rxutils

import com.google.gson.JsonSyntaxException
import com.sydetro.user.pinche_from_mingdi.base.BaseActivity
import com.sydetro.user.pinche_from_mingdi.base.BaseFragment
import com.sydetro.user.pinche_from_mingdi.network.ResultData
import org.jetbrains.anko.support.v4.toast
import retrofit2.adapter.rxjava.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 *@package com.sydetro.user.pinche_from_mingdi.network.rxutils
 * 要验证的事件.
 * 这里主要要验证请求结果和请求回来的数据
 */
abstract class ResultDataSubscriber<T> : ResultSubscriber<ResultData<T>> {

    constructor(activity: BaseActivity) : super(activity)

    constructor(fragment: BaseFragment) : super(fragment)

    override fun onNext(t: ResultData<T>) {
        dismissDialog()
        System.err.println(t.toString())
        // A nonzero code is sent through onError(Throwable) as a ResultException, so server and
        // network failures take one path; code 3 with msg "x" ends as onError(3, "x").
        if (t.code == 0) {
            // onSuccess takes a non-null String, so a missing message becomes empty.
            if (t.msg == null) {
                t.msg = ""
            }
            onSuccess(t.msg,t.data)
        } else {
            onError(ResultException(t.code,t.msg))
        }
    }

    override fun onError(t: Throwable) {
        super.onError(t)
        dismissDialog()

        // These are the defaults for any error that no branch below matches: code -1 and the
        // generic request message.
        var code = -1
        var msg = Error.REQUEST_ERROR

        t.printStackTrace()

        when {
            t is JsonSyntaxException -> msg = Error.PARSER_ERROR
            t is ConnectException -> msg = Error.NET_ERROR
            t is SocketTimeoutException -> msg = Error.NET_ERROR
            t is HttpException -> msg = Error.SERVER_ERROR
            t is ResultException -> {
                code = t.code
                // A ResultException with a null message still passes its own code but keeps the
                // generic message.
                msg = t.message ?: msg
            }
        }

        onError(code,msg)
    }

    /**
     * 加载成功
     *
     * @param msg  消息
     * @param data 数据
     */
    abstract fun onSuccess(msg: String, data: T?)

    /**
     * 加载失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    open fun onError(code: Int, msg: String) {
        if (showToast()) {
            _showToast(msg)
        }
    }

    private fun _showToast(msg: String) {
        // Only a screen still held by its weak reference gets the toast.
        if (activities != null && activities?.get() != null) {
            (activities?.get() as BaseActivity).toast(msg)
        }
        if (fragments != null && fragments?.get() != null) {
            (fragments?.get() as BaseFragment).toast(msg)
        }
    }

    /**
     * 子类覆盖控制toast显示
     *
     * @return 是否显示toast提示
     */
    open fun showToast(): Boolean {
        return true
    }

    private fun dismissDialog() {
        if (activities != null) {
            activities?.get()?.dismissDialog()
        }
        if (fragments != null) {
            fragments?.get()?.dismissDialog()
        }
    }
}
