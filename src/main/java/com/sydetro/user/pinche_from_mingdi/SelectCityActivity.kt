/*
 * Lists open cities page by page through a SwipeRefreshRecyclerLayout and, when one is tapped,
 * opens SelectLocationActivity for it. pageNum is the state shared by refresh, load-more and
 * getOpenCity: the listeners set it, the request reads it, and the reply may roll it back. A 102
 * result from the place screen is passed straight to this screen's caller.
 */
package com.sydetro.user.pinche_from_mingdi

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.adapter.SelectCityAdapter
import com.sydetro.user.pinche_from_mingdi.base.BaseRecyclerAdapter
import com.sydetro.user.pinche_from_mingdi.network.HttpManager
import com.sydetro.user.pinche_from_mingdi.network.model.CityModel
import com.sydetro.user.pinche_from_mingdi.network.rxutils.ResultDataSubscriber
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

/**
 * Picks an open city (those reachable from extra "areaCode" when given), then a place in it; returns the
 * place as SelectLocationActivity does (result 102).
 */
class SelectCityActivity : TitleActivity() {

    private val mData = ArrayList<CityModel>()
    private val adapter = SelectCityAdapter(mData)
    /**
     * Read on first use, after onCreate has started; an absent extra gives an empty string.
     */
    private val areaCode by lazy { intent.getStringExtra("areaCode") ?: "" }
    private var pageNum = 1
    private lateinit var mSwipeRefreshLayout: SwipeRefreshRecyclerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pinche_recycler_list)
        title = "选择城市"
        titleBar.leftClick {
            finish()
        }
        mSwipeRefreshLayout = find(R.id.mSwipeRefreshLayout)
        mSwipeRefreshLayout.setLayoutManager(LinearLayoutManager(this))
        mSwipeRefreshLayout.setAdapter(adapter)
        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNum = 1
                getOpenCity()
            }

            override fun onLoadMore() {
                // Moves on before the request so getOpenCity asks for the next page.
                pageNum++
                getOpenCity()
            }
        })
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val city = mData[position]
                startActivityForResult<SelectLocationActivity>(100, "cityCode" to city.code, "cityName" to city.name)
            }
        })
        // Shows the spinner for the first load, which onSuccess or onError turns off.
        mSwipeRefreshLayout.setRefreshing(true)
        getOpenCity()
    }

    private fun getOpenCity() {
        HttpManager.getOpenCity(areaCode, pageNum)
                .subscribe(object : ResultDataSubscriber<ArrayList<CityModel>>(activity = this) {
                    override fun onSuccess(msg: String, data: ArrayList<CityModel>?) {
                        mSwipeRefreshLayout.setRefreshing(false)
                        // Only a first-page reply replaces the list; later pages are appended.
                        if (pageNum == 1) mData.clear()
                        if (data == null || data.isEmpty()) {
                            // An empty later page undoes the increment, so the next load-more asks
                            // for the same page again: after pages 1 and 2, asking for 3 and
                            // getting nothing leaves pageNum at 2.
                            if (pageNum > 1) {
                                pageNum--
                                mSwipeRefreshLayout.setLoadMoreText("没有更多了")
                            }
                        } else mData.addAll(data)
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        mSwipeRefreshLayout.setRefreshing(false)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request that returns 102 with data is forwarded unchanged; a back press from the
        // place screen leaves this list open.
        if (resultCode == 102 && data != null) {
            setResult(102, data)
            finish()
        }
    }
}
