/*
 * Base for list fragments: onCreateView finds the list layout and the empty text, takes the
 * subclass's adapter from setAdapter(), and routes pull-down and load-more to pullDownRefresh()
 * and loadMore(), which do nothing unless overridden.
 */
package com.sydetro.user.pinche_from_mingdi.base

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sydetro.user.R
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout
import org.jetbrains.anko.find

/**
 * A lazy fragment holding one list with pull-to-refresh and load-more, and a text shown while the list is empty.
 */
abstract class RecyclerFragment : BaseFragment() {

    lateinit var mSwipeRefreshLayout: SwipeRefreshRecyclerLayout
    private lateinit var tv_empty: TextView
    private lateinit var listAdapter: RecyclerView.Adapter<*>

    override fun getContentViewLayoutID(): Int = R.layout.pinche_recycler_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent builds the view from getContentViewLayoutID(); the !! throws if it returns
        // none.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        mSwipeRefreshLayout = view.find(R.id.mSwipeRefreshLayout)
        tv_empty = view.find(R.id.tv_empty)
        // Called once per view creation; the adapter kept here is the one the empty text watches.
        listAdapter = setAdapter()
        mSwipeRefreshLayout.setLayoutManager(LinearLayoutManager(context))
        mSwipeRefreshLayout.setAdapter(listAdapter)
        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                pullDownRefresh()
            }

            override fun onLoadMore() {
                loadMore()
            }
        })
        return view
    }

    abstract fun setAdapter(): RecyclerView.Adapter<*>

    open fun pullDownRefresh() {
    }

    open fun loadMore() {
    }

    override fun onVisibleToUser() {
    }

    override fun onInvisibleToUser() {
    }

    fun setRefreshing(refreshing: Boolean) {
        mSwipeRefreshLayout.setRefreshing(refreshing)
    }

    /**
     * Shows [text] whenever the list has been loaded empty.
     */
    fun addEmptyView(text: String) {
        // Must follow onCreateView, since tv_empty and listAdapter are set there.
        tv_empty.text = text
        // Each call adds another observer. Only onChanged is handled, so only notifyDataSetChanged
        // updates the text: it shows with itemCount 0 and hides otherwise.
        listAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                tv_empty.visibility = if (listAdapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        })
    }
}
