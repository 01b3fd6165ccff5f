/*
 * Shows the places picked before in one city, followed by the city's common addresses from
 * HttpManager, and returns the tapped one. Each show() call rebuilds mData from the saved history
 * first, so the history appears at once and again after each reply. pick() stores a new place in
 * AdHistoryManager before setting result 102.
 */
package com.sydetro.user.pinche_from_mingdi

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.adapter.AddressAdapter
import com.sydetro.user.pinche_from_mingdi.base.BaseRecyclerAdapter
import com.sydetro.user.pinche_from_mingdi.database.AdHistoryManager
import com.sydetro.user.pinche_from_mingdi.network.HttpManager
import com.sydetro.user.pinche_from_mingdi.network.model.AddressModel
import com.sydetro.user.pinche_from_mingdi.network.rxutils.ResultDataSubscriber
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout
import org.jetbrains.anko.find

/**
 * Picks a place in the city of extra "cityCode" (named "cityName"): the places picked there before, then the
 * city's common addresses. Returns result 102 with latitude, longitude, location and cityCode.
 */
class SelectLocationActivity : TitleActivity() {

    private val mData = ArrayList<AddressModel>()
    private val adapter = AddressAdapter(mData)
    /**
     * Empty when the extra is missing; that value then goes to both the history lookup and the
     * request.
     */
    private val cityCode by lazy { intent.getStringExtra("cityCode") ?: "" }
    private lateinit var mSwipeRefreshLayout: SwipeRefreshRecyclerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pinche_recycler_list)
        title = intent.getStringExtra("cityName") ?: "选择地址"
        titleBar.leftClick {
            finish()
        }
        mSwipeRefreshLayout = find(R.id.mSwipeRefreshLayout)
        mSwipeRefreshLayout.setMode(SwipeRefreshRecyclerLayout.Mode.Top)
        mSwipeRefreshLayout.setLayoutManager(LinearLayoutManager(this))
        mSwipeRefreshLayout.setAdapter(adapter)
        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshRecyclerLayout.OnRefreshListener {
            override fun onRefresh() {
                getAddress()
            }

            // The common addresses come in one request, so onLoadMore has nothing to fetch.
            override fun onLoadMore() {
            }
        })
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                pick(mData[position])
            }
        })
        // Fills the list with the history alone before the network answers.
        show(ArrayList())
        mSwipeRefreshLayout.setRefreshing(true)
        getAddress()
    }

    private fun show(common: List<AddressModel>) {
        mData.clear()
        // History comes first, so positions below its count are past picks and the rest are common
        // addresses.
        mData.addAll(AdHistoryManager.getLocations(this, 10, cityCode))
        mData.addAll(common)
        adapter.notifyDataSetChanged()
    }

    private fun getAddress() {
        HttpManager.getCommonAddress(cityCode)
                .subscribe(object : ResultDataSubscriber<ArrayList<AddressModel>>(activity = this) {
                    override fun onSuccess(msg: String, data: ArrayList<AddressModel>?) {
                        mSwipeRefreshLayout.setRefreshing(false)
                        // A null reply shows the history only; an error leaves the current list as
                        // it is.
                        show(data ?: ArrayList())
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        mSwipeRefreshLayout.setRefreshing(false)
                    }
                })
    }

    private fun pick(address: AddressModel) {
        // Only a name not yet stored is saved; the check is given the name alone, not the city.
        if (!AdHistoryManager.isHasSameData(this, address.name)) {
            AdHistoryManager.saveLocation(this, address, cityCode)
        }
        // SelectCityActivity forwards this 102 result to its own caller unchanged.
        setResult(102, Intent()
                .putExtra("latitude", address.latitude.toDouble())
                .putExtra("longitude", address.longitude.toDouble())
                .putExtra("location", address.name)
                .putExtra("cityCode", address.adcode ?: cityCode))
        finish()
    }
}
