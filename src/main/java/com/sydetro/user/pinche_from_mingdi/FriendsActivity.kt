/*
 * Lists the other riders of one order: onCreate wires a RecyclerView to an adapter over mData,
 * then asks HttpManager for the order's companions, showing the wait dialog as the request
 * subscribes. On success the reply replaces mData and the adapter is told to redraw.
 */
package com.sydetro.user.pinche_from_mingdi

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.adapter.FriendsAdapter
import com.sydetro.user.pinche_from_mingdi.model.Friends
import com.sydetro.user.pinche_from_mingdi.network.HttpManager
import com.sydetro.user.pinche_from_mingdi.network.rxutils.ResultDataSubscriber
import com.xilada.xldutils.utils.SharedPreferencesUtils
import org.jetbrains.anko.find

/**
 * 拼友信息: the other passengers of the order in extra "orderId".
 */
class FriendsActivity : TitleActivity() {

    /**
     * Shared with the adapter, which reads this same list, so it is changed in place and never
     * reassigned.
     */
    private val mData = ArrayList<Friends>()
    private val adapter = FriendsAdapter(mData)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pinche_activity_friends)
        title = "拼友信息"
        titleBar.leftClick {
            finish()
        }
        val recyclerView = find<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // A missing "orderId" extra becomes 0 and is sent as is.
        HttpManager.getPinFriend(SharedPreferencesUtils.getInt("userId"), intent.getIntExtra("orderId", 0))
                .doOnSubscribe { showDialog() }
                .subscribe(object : ResultDataSubscriber<ArrayList<Friends>>(activity = this) {
                    override fun onSuccess(msg: String, data: ArrayList<Friends>?) {
                        // Clearing first makes each success replace the list; a null reply leaves
                        // it empty.
                        mData.clear()
                        if (data != null) {
                            mData.addAll(data)
                        }
                        adapter.notifyDataSetChanged()
                    }
                })
    }
}
