package com.sydetro.user.pinche_from_mingdi

import android.app.Activity
import android.view.View
import com.sydetro.user.pinche_from_mingdi.dialog.PayDialog
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Shows the payment dialog for the current orderNo and payMoney; on payment success returns
 * RESULT_OK to the caller and closes this screen.
 */
suspend fun CarpoolActivity.showPayDialog(scope: CoroutineScope, view: View?) {
	val mPayDialog = PayDialog(payMoney, orderNo)
	mPayDialog.show(supportFragmentManager, "PayDialog")
	mPayDialog.setPaySuccessListener(object : PayDialog.PaySuccessListener {
		override fun paySuccess() {
			setResult(Activity.RESULT_OK)
			this@showPayDialog.finish()
		}
	})
}
