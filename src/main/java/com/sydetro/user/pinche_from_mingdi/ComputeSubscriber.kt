/*
 * Handles the price and area response for a chosen location and writes the result straight into
 * CarpoolActivity's fields and views. The response state picks one of three branches. In range, it
 * records areaOpen 1 and lineID and, once an end point exists, shows the departure time and fare.
 * Out of range, it clears the start or end location (chosen by isStart) and opens
 * ShuttleAreaActivity. Unavailable, it clears that same location and shows a toast. Any other
 * state, or a null body, leaves the activity unchanged.
 */
package com.sydetro.user.pinche_from_mingdi

import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.services.core.LatLonPoint
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.base.BaseActivity
import com.sydetro.user.pinche_from_mingdi.network.model.PriceModel
import com.sydetro.user.pinche_from_mingdi.network.rxutils.ResultDataSubscriber

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

/**
 * endLatLng is the end point as it was when the request was made; when it is null only a start is
 * set, so the fare panel is hidden and the page is not reset.
 */
class ComputeSubscriber(private val carpoolActivity: CarpoolActivity, private val endLatLng: LatLonPoint?, private val isStart: Boolean, baseActivity: BaseActivity):ResultDataSubscriber<PriceModel>(baseActivity) {
    override fun onSuccess(msg: String, data: PriceModel?) {
        if (data?.state == 1) {//正常范围
            carpoolActivity.areaOpen = 1
            carpoolActivity.lineID = data.lineID
            if (endLatLng != null) {
                carpoolActivity.visible(carpoolActivity.find<LinearLayout>(R.id.ll_more))
                //时间默认当前后30分钟
                carpoolActivity.startTime = TimeUtils.getCurrentTime10()
                // The default departure is startTime from getCurrentTime10, and the latest
                // departure shown is 30 minutes (1,800,000 ms) after it.
                val time = TimeUtils.parseTimeMillisecond(carpoolActivity.startTime)
                val latestTime = time + 1000 * 60 * 30
                carpoolActivity.find<TextView>(R.id.tv_times).text = "今天 ${TimeUtils.getTimeHM(time)} (最晚${TimeUtils.getTimeHM(latestTime)}出发)"
                // A voucher is applied only when it is smaller than the total fare. For example,
                // spellPrice 10, peopleNum 2 and money 5 give payMoney 15 and a voucher of 5,
                // while money 25 gives payMoney 20 and no voucher.
                if (data.spellPrice * carpoolActivity.peopleNum > data.money) {
                    carpoolActivity.payMoney = data.spellPrice * carpoolActivity.peopleNum - data.money
                    val s = "拼车费用${carpoolActivity.payMoney}元"
                    // The colour and size spans run from index 4, just after the four-character
                    // prefix, to length - 1, so only the amount is styled and the trailing 元 is
                    // not.
                    carpoolActivity.find<TextView>(R.id.tv_price).text = SpanBuilder.instance(s)
                            .color(carpoolActivity, 4, s.length - 1, R.color.color_paymoney)
                            .size(4, s.length - 1, 20)
                            .build()
                    carpoolActivity.find<TextView>(R.id.tv_voucher).text = "劵抵扣${data.money}元"
                    carpoolActivity.voucherMoney = data.money
                    carpoolActivity.voucherID = data.voucherID
                } else {
                    carpoolActivity.payMoney = data.spellPrice * carpoolActivity.peopleNum
                    val s = "拼车费用${carpoolActivity.payMoney}元"
                    carpoolActivity.find<TextView>(R.id.tv_price).text = SpanBuilder.instance(s)
                            .color(carpoolActivity, 4, s.length - 1, R.color.color_paymoney)
                            .size(4, s.length - 1, 20)
                            .build()
                    carpoolActivity.find<TextView>(R.id.tv_voucher).text = "劵抵扣0.0元"
                    carpoolActivity.voucherMoney = 0.0
                    carpoolActivity.voucherID = 0
                }
            } else {
                carpoolActivity.gone(carpoolActivity.find<LinearLayout>(R.id.ll_more))
            }
        } else if (data?.state == 2) {//区域范围外跳转可运营区域
            carpoolActivity.areaOpen = 2
            if (isStart) {
                carpoolActivity.find<TextView>(R.id.tv_start_location).text = "请选择开通地址"
                carpoolActivity.startLatLng = null
            } else {
                carpoolActivity.find<TextView>(R.id.tv_end_location).text = "请选择开通地址"
                carpoolActivity.endLatLng = null
            }
            // The page is reset with reductionUI(false) only when an end point had been set at
            // request time.
            if (endLatLng != null) {
                Log.e("mmp", "重置页面")
                carpoolActivity.reductionUI(false)
            }
            // Passes data.area and isStart to ShuttleAreaActivity as extras.
            carpoolActivity.startActivity<ShuttleAreaActivity>("data" to data.area!!, "isStart" to isStart)
        } else if (data?.state == 3){//不可运营区域
            // Unavailable areas set areaOpen to 0, which the activity can tell apart from 2 for
            // out of range.
            carpoolActivity.areaOpen = 0
            if (isStart) {
                carpoolActivity.find<TextView>(R.id.tv_start_location).text = "请选择开通地址"
                carpoolActivity.startLatLng = null
            } else {
                carpoolActivity.find<TextView>(R.id.tv_end_location).text = "请选择开通地址"
                carpoolActivity.endLatLng = null
            }
            if (endLatLng != null) {
                carpoolActivity.reductionUI(false)
            }
            carpoolActivity.toast("还未开通!")
        }
    }
}
