/*
 * RxJava Subscriber tied to a BaseActivity or BaseFragment through a weak reference, so a pending
 * request does not keep that screen from being collected. Each constructor registers the
 * subscriber in the screen's compositeDisposable. onError and onCompleted do nothing here, and
 * subclasses add the behaviour.
 */
package com.sydetro.user.pinche_from_mingdi.network.rxutils

import com.sydetro.user.pinche_from_mingdi.base.BaseActivity
import com.sydetro.user.pinche_from_mingdi.base.BaseFragment
import java.lang.ref.WeakReference
import rx.Subscriber

/**
 *@package com.sydetro.user.pinche_from_mingdi.network.rxutils
 * 要验证的事件
 */
abstract class ResultSubscriber<T> : Subscriber<T> {

    protected var activities: WeakReference<BaseActivity>? = null
    protected var fragments: WeakReference<BaseFragment>? = null

    constructor(activity: BaseActivity) : super() {
        activities = WeakReference<BaseActivity>(activity)
        addToComposite(activity)
    }

    constructor(fragment: BaseFragment) : super() {
        fragments = WeakReference<BaseFragment>(fragment)
        addToComposite(fragment)
    }

    abstract override fun onNext(t: T)

    override fun onError(t: Throwable) {

    }

    override fun onCompleted() {

    }

    private fun addToComposite(activity: BaseActivity) {
        activity.compositeDisposable.add(this)
    }

    private fun addToComposite(fragment: BaseFragment) {
        // A detached fragment is not registered, but the weak reference to it is still kept.
        if (!fragment.isDetached) {
            fragment.compositeDisposable.add(this)
        }
    }
}
