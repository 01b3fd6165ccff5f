/*
 * Subscribes the upstream on RxJava's IO scheduler and delivers its items and errors on the
 * Android main thread.
 */
package com.sydetro.user.pinche_from_mingdi.network

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Observable<T>.defaultScheduler(): Observable<T> {

    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

}
