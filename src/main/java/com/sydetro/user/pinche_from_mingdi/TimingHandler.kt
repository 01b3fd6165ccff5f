/*
 * Drives two tick-based timers on CarpoolActivity through its shared count field. TIMING messages
 * update a waiting label and, from time to time, ask whether to keep waiting. TRANVEL messages
 * poll the order status on every tenth tick. Both message types increment the same count.
 */
package com.sydetro.user.pinche_from_mingdi

import android.os.Handler
import android.os.Message
import android.widget.TextView

import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.dialog.MessageDialog

import org.jetbrains.anko.find

class TimingHandler(private val carpoolActivity: CarpoolActivity): Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg?.what == carpoolActivity.TIMING){
            carpoolActivity.count++
            val s = "正在为您寻找车辆，等待 ${TimeUtils.secToTime(carpoolActivity.count)}"
            carpoolActivity.find<TextView>(R.id.tv_msg_1).text = SpanBuilder.instance(s)
                    .color(carpoolActivity, 11, s.length, R.color.color_button_default)
                    .build()
            // The prompt appears on every 120th tick, for example at count 120 and 240. If the
            // previous prompt is still visible, that tick is skipped and no new dialog is built.
            if (carpoolActivity.count % (60 * 2) == 0){
                if (carpoolActivity.messageDialog != null && carpoolActivity.messageDialog!!.isVisible) {
                    return
                }
                carpoolActivity.messageDialog = MessageDialog("提示", "当前无司机应答，是否继续等待？", "确定", "取消", false)
                // If the activity is destroyed, the dialog is created but not shown.
                if (!carpoolActivity.isDestory){
                    carpoolActivity.messageDialog?.show(carpoolActivity.supportFragmentManager, "MessageDialog")
                }
                carpoolActivity.messageDialog?.setMessageDialogAction(object : MessageDialog.MessageDialogAction{
                    override fun confirmOnClick() {
                        carpoolActivity.messageDialog?.dismiss()
                        // Confirm sends the order again: underModel 1 uses the plain sendOrder,
                        // and any other value sends mode 2 with the stored driverID.
                        if (carpoolActivity.underModel == 1) {
                            carpoolActivity.sendOrder()
                        } else {
                            carpoolActivity.sendOrder(2,carpoolActivity.driverID)
                        }
                    }

                    override fun cancelOnClick() {
                        carpoolActivity.messageDialog?.dismiss()
                        // Cancel withdraws the pending order before resetting the page.
                        carpoolActivity.cancelSendOrder()
                        carpoolActivity.reductionUI()
                    }
                })
            }
        }else if (msg?.what == carpoolActivity.TRANVEL){
            carpoolActivity.count++
            if (carpoolActivity.count % 10 == 0) {
                carpoolActivity.isOrder()
            }
        }
    }
}
