/*
 * Exception carrying an integer code beside a message or cause; the code stays -1 unless passed to
 * a constructor.
 */
package com.sydetro.user.pinche_from_mingdi.network.rxutils

/**
 *@package com.sydetro.user.pinche_from_mingdi.network.rxutils
 */
class ResultException : Exception {
    var code = -1

    constructor(msg: String?) : super(msg) {}
    constructor(throwable: Throwable) : super(throwable) {}

    constructor(code: Int, msg: String?) : super(msg) {
        this.code = code
    }

    constructor(code: Int, throwable: Throwable) : super(throwable) {
        this.code = code
    }

}
