package com.sydetro.user.pinche_from_mingdi.base

import com.xilada.xldutils.fragment.BaseLazyFragment
import rx.subscriptions.CompositeSubscription

/**
 * The app's lazy-loading fragment; its requests end with the fragment.
 */
abstract class BaseFragment : BaseLazyFragment() {

    /**
     * Same subscription list as compositeSubscription, under the carpool code's name.
     */
    val compositeDisposable: CompositeSubscription
        get() = compositeSubscription
}
