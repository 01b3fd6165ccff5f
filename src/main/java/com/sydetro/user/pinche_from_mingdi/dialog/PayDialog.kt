/*
 * Shows the amount, lets the user pick WeChat or Alipay, and on confirm asks HttpManager for pay
 * data of the matching type before handing it to TPayUtil. Alipay's answer comes back as a Message
 * to handleMessage through the handler this fragment owns, and only a status of "9000" there calls
 * the listener and closes the dialog. The two check boxes act as one choice through their change
 * listeners.
 */
package com.sydetro.user.pinche_from_mingdi.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.SpanBuilder
import com.sydetro.user.pinche_from_mingdi.base.BaseDialogFragment
import com.sydetro.user.pinche_from_mingdi.network.HttpManager
import com.sydetro.user.pinche_from_mingdi.network.rxutils.Error
import com.sydetro.user.utils.pay.PayResult
import com.sydetro.user.utils.pay.TPayUtil
import com.xilada.xldutils.utils.SharedPreferencesUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.toast
import org.json.JSONObject
import java.util.Locale

/**
 * Pays a carpool order with WeChat or Alipay; the listener hears of a payment the pay service confirms.
 */
@SuppressLint("ValidFragment")
class PayDialog(private val payMoney: Double, private val orderNo: String) : BaseDialogFragment(), Handler.Callback {

    /**
     * Null until setPaySuccessListener is called; a payment then still closes the dialog but tells
     * no one.
     */
    private var listener: PaySuccessListener? = null
    private var checkbox_weixin: CheckBox? = null
    private var checkbox_alipay: CheckBox? = null
    /**
     * Created with the fragment itself as callback, so Alipay results reach handleMessage.
     */
    private val handler = Handler(this)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.dialog_select_pay_method_dialog, null)
        // For 12.5 this gives "支付：￥12.50"; offset 3 then styles "￥12.50" orange at 18dp.
        val s = String.format(Locale.CHINA, "支付：￥%.2f", payMoney)
        view.find<TextView>(R.id.msg_title).text = SpanBuilder.instance(s)
                .color(context, 3, s.length, R.color.color_txt_orange)
                .size(3, s.length, 18)
                .build()
        checkbox_weixin = view.find(R.id.checkbox_weixin)
        checkbox_alipay = view.find(R.id.checkbox_alipay)
        // Checking one box unchecks the other, so after any tap at most one is checked.
        checkbox_weixin?.setOnCheckedChangeListener { _, isChecked -> if (isChecked) checkbox_alipay?.isChecked = false }
        checkbox_alipay?.setOnCheckedChangeListener { _, isChecked -> if (isChecked) checkbox_weixin?.isChecked = false }
        // Tapping a row checks its box, which fires the listener above.
        view.find<View>(R.id.rl_weixin).onClick { checkbox_weixin?.isChecked = true }
        view.find<View>(R.id.rl_alipay).onClick { checkbox_alipay?.isChecked = true }
        view.find<View>(R.id.iv_close).onClick { dismiss() }
        view.find<View>(R.id.tv_confirm).onClick {
            if (checkbox_weixin?.isChecked == true) {
                TPayUtil.initWeChatPay(activity, "YOUR_WECHAT_APP_ID")
                // WeChat is set up first and then checked for support; Alipay goes straight to its
                // check.
                if (TPayUtil.checkSupportWeChat(activity)) {
                    getPayInfo(2)
                } else {
                    toast("请先安装微信！或选择其他支付方式！")
                }
            } else if (checkbox_alipay?.isChecked == true) {
                if (TPayUtil.checkAliPayState(activity)) {
                    getPayInfo(1)
                } else {
                    toast("请先安装支付宝！或选择其他支付方式！")
                }
            } else {
                toast("请选择支付方式")
            }
        }
        return view
    }

    /**
     * Type 1 is Alipay (the reply holds "orderInfo"), type 2 WeChat (the reply is the pay request).
     */
    private fun getPayInfo(type: Int) {
        HttpManager.getPayInfo(SharedPreferencesUtils.getInt("userId"), type, orderNo, "古城易行支付", "古城易行订单支付", payMoney)
                .subscribe({ result ->
                    if (result.code == 0) {
                        if (type == 1) {
                            TPayUtil.aliPay(activity, result.data.get("orderInfo").asString, handler)
                        } else {
                            // The WeChat reply is passed on whole as JSON.
                            TPayUtil.weChatPay(activity, JSONObject(result.data.toString()))
                        }
                    } else {
                        toast(result.msg)
                    }
                }, { toast(Error.REQUEST_ERROR) })
    }

    /**
     * Alipay's result (what 1): "9000" paid, "8000" still being confirmed, anything else failed.
     */
    override fun handleMessage(msg: Message): Boolean {
        // Other message codes are ignored but still reported as handled by returning true.
        if (msg.what == 1) {
            @Suppress("UNCHECKED_CAST")
            val status = PayResult(msg.obj as Map<String, String>).resultStatus
            when (status) {
                "9000" -> {
                    toast("支付成功")
                    // Listener first, then dismiss, so it is told while the dialog is still
                    // attached.
                    listener?.paySuccess()
                    dismiss()
                }
                "8000" -> toast("支付结果确认中")
                else -> toast("支付失败")
            }
        }
        return true
    }

    fun setPaySuccessListener(listener: PaySuccessListener) {
        this.listener = listener
    }

    interface PaySuccessListener {
        fun paySuccess()
    }
}
