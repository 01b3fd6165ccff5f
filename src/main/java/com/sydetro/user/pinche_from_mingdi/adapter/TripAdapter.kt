/*
 * Binds one trip order to a row: order and use times, start and end names, a state label and two
 * action buttons whose labels come from the order. The order's state picks the text colors, which
 * buttons show and what each click does. Cancel and delete clicks first ask for confirmation in a
 * MessageDialog; confirmed actions, and the right button in state 5, go to the adapter's item
 * click listener with the clicked view and row position. A successful payment changes the order's
 * state in place and redraws the row.
 */
package com.sydetro.user.pinche_from_mingdi.adapter

import android.view.View
import android.widget.TextView

import com.sydetro.user.R
import com.sydetro.user.activity.mine.MyOrderActivity
import com.sydetro.user.pinche_from_mingdi.FriendsActivity
import com.sydetro.user.pinche_from_mingdi.TimeUtils
import com.sydetro.user.pinche_from_mingdi.base.HFRecyclerAdapter
import com.sydetro.user.pinche_from_mingdi.base.ViewHolder
import com.sydetro.user.pinche_from_mingdi.dialog.MessageDialog
import com.sydetro.user.pinche_from_mingdi.dialog.PayDialog
import com.sydetro.user.pinche_from_mingdi.model.OrderModel

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

/**
 * 我的行程
 */
class TripAdapter(mData: ArrayList<OrderModel>, var type: Int) : HFRecyclerAdapter<OrderModel>(mData, R.layout.item_trip_order) {
    /**
     * Called for each row; every click handler reads data.state when the click happens, so they
     * act on the order's current state.
     */
    override fun onBind(holder: ViewHolder, position: Int, data: OrderModel) {
        //下单时间
        holder.setText(R.id.tv_order_time, TimeUtils.getTimeYMDHM(data.addTime))
        val tvTime = holder.bind(R.id.tv_take_time) as TextView
        val tvState = holder.bind(R.id.tv_state) as TextView
        val tvLeft = holder.bind(R.id.tv_left) as TextView
        val tvRight = holder.bind(R.id.tv_right) as TextView
        //用车时间
        tvTime.text = TimeUtils.getTimeYMDHM(data.takeTime)
        //状态
        tvState.text = data.stateString
        //出发地
        holder.setText(R.id.tv_start, data.starName)
        //目的地
        holder.setText(R.id.tv_end, data.endName)
        // States up to 4 get color_bottom_normal and higher states get textColor55; state 4 gets
        // the first color, state 6 the second.
        if (data.state <= 4) {
            tvState.textColor = mContext!!.resources.getColor(R.color.color_bottom_normal)
        } else {
            tvState.textColor = mContext!!.resources.getColor(R.color.textColor55)
        }
        // The use time is highlighted only for states 2 and 3; every other state uses textColor55.
        if (data.state == 2 || data.state == 3) {
            tvTime.textColor = mContext!!.resources.getColor(R.color.color_bottom_normal)
        } else {
            tvTime.textColor = mContext!!.resources.getColor(R.color.textColor55)
        }
        tvLeft.text = data.leftString
        val rightString = data.rightString
        //type为2时隐藏拼友信息按钮
        if (type == 2 && rightString == "拼友信息") {
            tvRight.visibility = View.GONE
        } else {
            tvRight.visibility = View.VISIBLE
        }
        tvRight.text = rightString
        //是否显示左边按钮
        when (data.state) {
            1, 2, 3, 5 ->
                tvLeft.visibility = View.VISIBLE
            else ->
                tvLeft.visibility = View.GONE
        }
        // Declared outside the click lambdas so the dialog callbacks can dismiss the dialog they
        // belong to. Each click replaces it with a new dialog.
        var dialog: MessageDialog? = null
        tvLeft.onClick {

            // States 1–3 ask to cancel and state 5 asks to delete. Both pass tvLeft to the
            // listener, which can tell the action apart by the view and the order state.
            when (data.state) {
                1, 2, 3 -> {
                    dialog = MessageDialog("提示", "您确认要取消订单吗？", "确认", "取消", false)
                    dialog!!.setMessageDialogAction(object : MessageDialog.MessageDialogAction {
                        override fun confirmOnClick() {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener!!.onItemClick(tvLeft, position)
                            }
                            dialog?.dismiss()
                        }

                        override fun cancelOnClick() {
                            dialog?.dismiss()
                        }
                    })

                    // The cast means the adapter's context must be a MyOrderActivity, or this
                    // throws ClassCastException.
                    dialog!!.show((mContext as MyOrderActivity).supportFragmentManager, "MessageDialog")
                }
                5 -> {
                    dialog = MessageDialog("提示", "您确认要删除订单吗？", "确认", "取消", false)
                    dialog!!.setMessageDialogAction(object : MessageDialog.MessageDialogAction {
                        override fun confirmOnClick() {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener!!.onItemClick(tvLeft, position)
                            }
                            dialog?.dismiss()
                        }

                        override fun cancelOnClick() {
                            dialog?.dismiss()
                        }
                    })

                    dialog!!.show((mContext as MyOrderActivity).supportFragmentManager, "MessageDialog")
                }
            }
        }
        tvRight.onClick {

            // In state 1 this button opens payment. In states 2–4 it opens the friends screen, in
            // 5 it hands the row to the listener, and in 6–7 it asks to delete.
            when (data.state) {
                1 -> {
                    val payDialog = PayDialog(data.orderMoney, data.orderNo)
                    payDialog.show((mContext as MyOrderActivity).supportFragmentManager, "PayDialog")
                    // On success the order is set to state 2 locally and the row is rebound, so
                    // its colors and buttons switch to the paid state.
                    payDialog.setPaySuccessListener(object : PayDialog.PaySuccessListener {
                        override fun paySuccess() {
                            data.state = 2
                            notifyItemChanged(position)
                        }
                    })
                }
                2, 3, 4 ->
                    //跳转到拼友信息界面
                    mContext?.startActivity<FriendsActivity>("orderId" to data.id)
                5 ->
                    if (mOnItemClickListener != null) {
                        // This passes itemView rather than tvRight, which separates this action
                        // from the left button's delete in the same state.
                        mOnItemClickListener!!.onItemClick(holder.itemView, position)
                    }
                6, 7 ->{
                    dialog = MessageDialog("提示", "您确认要删除订单吗？", "确认", "取消", false)
                    dialog!!.setMessageDialogAction(object : MessageDialog.MessageDialogAction {
                        override fun confirmOnClick() {
                            if (mOnItemClickListener != null) {
                                // tvRight is passed here, unlike the left-button deletes, which
                                // pass tvLeft.
                                mOnItemClickListener!!.onItemClick(tvRight, position)
                            }
                            dialog?.dismiss()
                        }

                        override fun cancelOnClick() {
                            dialog?.dismiss()
                        }
                    })

                    dialog!!.show((mContext as MyOrderActivity).supportFragmentManager, "MessageDialog")

                }
            }
        }
    }
}
