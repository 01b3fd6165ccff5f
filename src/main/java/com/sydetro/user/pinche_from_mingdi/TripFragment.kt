/*
 * Shows one page-loaded list of orders for a single order type and lets the user act on each
 * entry. getOrder fetches a page into mData: page 1 replaces the list and later pages append to
 * it. The adapter is notified after each change. Refresh and reappearing reset pageIndex to 1,
 * while loadMore moves it forward. Taps either send updateOrder, which changes or drops the row
 * when it succeeds, or load details and open a detail screen through orderInfo.
 */
package com.sydetro.user.pinche_from_mingdi

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.xilada.xldutils.utils.SharedPreferencesUtils
import com.sydetro.user.R
import com.sydetro.user.activity.OrderDetailActivity
import com.sydetro.user.entity.OrderDetail
import com.sydetro.user.pinche_from_mingdi.adapter.TripAdapter
import com.sydetro.user.pinche_from_mingdi.base.BaseRecyclerAdapter
import com.sydetro.user.pinche_from_mingdi.base.RecyclerFragment
import com.sydetro.user.pinche_from_mingdi.model.OrderInfo
import com.sydetro.user.pinche_from_mingdi.model.OrderModel
import com.sydetro.user.pinche_from_mingdi.network.HttpManager
import com.sydetro.user.pinche_from_mingdi.network.rxutils.ResultDataSubscriber

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class TripFragment : RecyclerFragment() {

    companion object {
        /**
         * The type goes into the arguments Bundle, so it survives a rebuilt fragment; the lazy
         * type below reads it back.
         */
        fun instance(type: Int): TripFragment {
            var fragment = TripFragment()
            val b = Bundle()
            b.putInt("type", type)
            fragment.arguments = b
            fragment.userVisibleHint = true
            return fragment
        }
    }

    val userId by lazy { SharedPreferencesUtils.getInt("userId") }
    /**
     * Falls back to 0 when the fragment was created without arguments.
     */
    val type by lazy { arguments?.getInt("type") ?: 0 }

    var adapter: TripAdapter? = null
    var mData: ArrayList<OrderModel> = ArrayList()
    /**
     * One-based page sent to getOrder; pull-down refresh and becoming visible reset it, and
     * loadMore advances it.
     */
    var pageIndex: Int = 1

    override fun onFirstVisibleToUser() {
        // The first showing adds the empty view and turns on the spinner before the fetch;
        // onCompleted turns the spinner off.
        addEmptyView("暂无数据")
        setRefreshing(true)
        getOrder()
    }

    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // Reloads from the first page each time the fragment becomes visible again.
        pageIndex = 1
        getOrder()
    }

    override fun setAdapter(): RecyclerView.Adapter<*> {
        adapter = TripAdapter(mData, type = type)
        adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // position indexes mData directly, so the list must not change between binding and
                // the tap.
                val data = mData[position]
                when (view?.id) {
                    R.id.tv_left -> {
                        // The left button cancels (handle 1) for states 1–3 and removes (handle 2)
                        // for state 5; other states do nothing.
                        when (data.state) {
                            1, 2, 3 -> {
                                updateOrder(data, 1)
                            }
                            5 -> {
                                updateOrder(data, 2)
                            }
                        }
                    }
                    R.id.tv_right -> {
                        when (data.state) {
                            // The right button removes orders in state 6 or 7.
                            6, 7 -> {
                                updateOrder(data, 2)
                            }
                        }
                    }
                    else -> {
                        when (data.state) {
                            // Taps outside the buttons open the carpool detail for states 2–4 and
                            // the finished-order detail for 5–6; other states do nothing.
                            2, 3, 4 -> {
                                orderInfo(data.id, true)
                            }
                            5, 6 -> {
                                orderInfo(data.id)
                            }
                        }
                    }
                }
            }
        })
        return adapter!!
    }

    override fun pullDownRefresh() {
        super.pullDownRefresh()
        pageIndex = 1
        getOrder()
    }

    override fun loadMore() {
        super.loadMore()
        pageIndex++
        getOrder()
    }

    fun getOrder() {
        HttpManager.getOrder(userId, type, pageIndex).subscribe(object :
            ResultDataSubscriber<ArrayList<OrderModel>>(this) {

            override fun onSuccess(msg: String, data: ArrayList<OrderModel>?) {
                // The list is cleared only once the first page arrives, so the old rows stay on
                // screen while a refresh is loading.
                if (pageIndex == 1) mData.clear()
                if (data!!.isEmpty()) {
                    if (pageIndex > 1) {
                        // An empty later page undoes the increment made in loadMore: page 3 coming
                        // back empty sets pageIndex to 2, so the next loadMore asks for page 3
                        // again.
                        pageIndex -= 1
                        if (pageIndex < 1) pageIndex = 1
                        mSwipeRefreshLayout.setLoadMoreText("没有更多了")
                    }
                } else mData.addAll(data)
                adapter?.notifyDataSetChanged()
            }

            override fun onCompleted() {
                super.onCompleted()
                // Runs at the end of every request, so the refresh or load-more spinner stops.
                setRefreshing(false)
            }
        })
    }

    //操作订单：handle 为 1 时状态置为 7，否则从列表移除
    fun updateOrder(model: OrderModel, handle: Int) {
        val userId = SharedPreferencesUtils.getInt("userId")
        // The progress dialog is shown when the request is subscribed, before it is sent.
        HttpManager.updateOrder(userId, model.id, handle).doOnSubscribe {
            showDialog()
        }.subscribe(object : ResultDataSubscriber<JsonObject>(this) {
            override fun onSuccess(msg: String, data: JsonObject?) {
                if (handle == 1) {
                    model.state = 7
                } else mData.remove(model)
                adapter?.notifyDataSetChanged()
                // Shows the message text returned by the server.
                activity.toast(msg)
            }
        })
    }

    /**
     * 订单详情
     */
    private fun orderInfo(orderID: Int, isTravel: Boolean = false) {
        HttpManager.orderInfo(userId, orderID).doOnSubscribe {
            showDialog()
        }.subscribe(object : ResultDataSubscriber<JsonObject>(this) {
            override fun onSuccess(msg: String, data: JsonObject?) {
                // Travel orders are parsed as Driver and open CarpoolActivity only when orderType
                // is 1; any other type opens nothing.
                if (isTravel) {
                    var data: Driver =
                        Gson().fromJson<Driver>(data.toString(), object : TypeToken<Driver>() {}.type)
                    var state = data!!.state
                    when (data!!.orderType) {
                        1 -> {//拼车
                            activity.startActivity<CarpoolActivity>("data" to data, "state" to state)
                        }
                    }
                } else {
                    // The OrderInfo is rebuilt into an OrderDetail by serializing a map, so the
                    // map keys must match OrderDetail's field names.
                    var data: OrderInfo =
                        Gson().fromJson<OrderInfo>(data.toString(), object : TypeToken<OrderInfo>() {}.type)
                    // The detail screen reads an OrderDetail: the trip under its names, ended (5) as
                    // paid (2) and rated (6) as rated (3); car type -1, so its rating goes through the carpool call.
                    val detail = Gson().fromJson(Gson().toJson(mapOf("orderId" to data.orderID, "driverId" to data.driverID,
                            "carType" to -1, "state" to if (data.state == 6) 3 else 2, "name" to data.name,
                            "headUrl" to data.headUrl, "model" to "${data.carType} ${data.card}", "dphone" to data.phone,
                            "score" to data.averageGrade, "totalCount" to data.orderNum, "orderMoney" to data.payMoney,
                            "orderScore" to data.grade, "content" to data.content)), OrderDetail::class.java)
                    activity.startActivity<OrderDetailActivity>("orderDetail" to detail)
                }
            }
        })

    }
}
