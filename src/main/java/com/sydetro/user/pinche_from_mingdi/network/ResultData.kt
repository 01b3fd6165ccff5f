/*
 * Wraps a server reply as code, data and msg. decodeDesString turns a String payload into JSON
 * text and gives "" for any other type.
 */
package com.sydetro.user.pinche_from_mingdi.network

import android.text.TextUtils

import cn.sinata.util.DES

data class ResultData <T>(var code: Int, var data: T, var msg: String) {

    val decodeDesString: String
        get() {
            var s = ""
            val d = data
            if (d is String) {
                // An empty data carries no data: it becomes JSON null.
                s = if (TextUtils.isEmpty(d)) "null" else DES.decryptDES(d)
                // The decrypted text goes in unquoted, so it must itself be JSON: code 0 with
                // "[1]" yields "result_code":0,"result_data":[1].
                s = "{\"message\":\"16908299\",\"result_code\":$code,\"result_data\":$s}"
            }
            return s
        }
}
