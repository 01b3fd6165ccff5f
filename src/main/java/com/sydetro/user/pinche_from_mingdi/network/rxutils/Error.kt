/*
 * Fixed Chinese messages for failed requests; PayDialog shows REQUEST_ERROR on a failed call.
 */
package com.sydetro.user.pinche_from_mingdi.network.rxutils

/**
 * 请求出错时的提示文字
 */
object Error {
    const val NET_ERROR = "网络异常，请检查您的网络状态！"
    const val REQUEST_ERROR = "请求出错！"
    const val PARSER_ERROR = "数据解析出错！"
    const val SERVER_ERROR = "服务器出错！"
}
