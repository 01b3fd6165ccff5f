package com.sydetro.user.pinche_from_mingdi.base

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter

/**
 * The app's RecyclerView adapter with an optional header, binding with (holder, position, data);
 * item clicks go to a BaseRecyclerAdapter.OnItemClickListener.
 */
abstract class HFRecyclerAdapter<T>(mData: MutableList<T>, layoutId: Int) : HeaderAndFooterRecyclerAdapter<T>(mData, layoutId) {

    /**
     * Reorders the arguments as BaseRecyclerAdapter does, to (holder, position, data).
     */
    override fun onBind(position: Int, item: T, holder: ViewHolder) {
        onBind(holder, position, item)
    }

    abstract fun onBind(holder: ViewHolder, position: Int, data: T)
}
