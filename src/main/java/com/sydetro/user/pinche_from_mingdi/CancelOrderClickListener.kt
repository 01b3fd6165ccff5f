/*
 * Asks for confirmation in a MessageDialog stored on the activity. Confirm dismisses it and
 * cancels the order, while the cancel button only dismisses it.
 */
package com.sydetro.user.pinche_from_mingdi

import android.view.View
import com.sydetro.user.pinche_from_mingdi.dialog.MessageDialog

internal class CancelOrderClickListener constructor(private val activity: CarpoolActivity) : View.OnClickListener {
	override fun onClick(v: View) {
		activity.messageDialog = MessageDialog("提示", "您确定要取消订单吗？", "确定", "取消", false)
		activity.messageDialog?.show(activity.supportFragmentManager, "MessageDialog")
		activity.messageDialog?.setMessageDialogAction(object : MessageDialog.MessageDialogAction {
			override fun confirmOnClick() {
				activity.messageDialog?.dismiss()
				// State 0 goes to cancelSendOrder. Every other state, such as the 1 set once a
				// driver is parsed, goes to cancelOrder.
				if (activity.state == 0) {
					activity.cancelSendOrder()
				} else {
					activity.cancelOrder()
				}
			}

			override fun cancelOnClick() {
				activity.messageDialog?.dismiss()
			}
		})
	}
}
