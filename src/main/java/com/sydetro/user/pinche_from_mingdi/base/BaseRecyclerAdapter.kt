/*
 * Forwards the library's onBind(position, item, holder) to an onBind(holder, position, data) that
 * subclasses write; its OnItemClickListener extends the library's so it can be set on these
 * adapters.
 */
package com.sydetro.user.pinche_from_mingdi.base

import com.xilada.xldutils.adapter.BaseRecyclerAdapter as XldBaseRecyclerAdapter

/**
 * The app's one-layout RecyclerView adapter, binding with (holder, position, data).
 */
abstract class BaseRecyclerAdapter<T>(mData: MutableList<T>, layoutId: Int) : XldBaseRecyclerAdapter<T>(mData, layoutId) {

    override fun onBind(position: Int, item: T, holder: ViewHolder) {
        onBind(holder, position, item)
    }

    abstract fun onBind(holder: ViewHolder, position: Int, data: T)

    interface OnItemClickListener : XldBaseRecyclerAdapter.OnItemClickListener
}
