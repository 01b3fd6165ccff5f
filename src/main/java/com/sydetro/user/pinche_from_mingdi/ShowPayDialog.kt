package com.sydetro.user.pinche_from_mingdi

import android.view.View
import com.sydetro.user.pinche_from_mingdi.dialog.PayDialog
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Shows the payment dialog for the current orderNo and payMoney; on payment success the order waits
 * for its driver (PaySuccessHandler).
 */
suspend fun CarpoolActivity.showPayDialog(scope: CoroutineScope, view: View?) {
	val mPayDialog = PayDialog(payMoney, orderNo)
	mPayDialog.show(supportFragmentManager, "PayDialog")
	// Set after show(). The dialog calls it only when it sees status "9000".
	mPayDialog.setPaySuccessListener(PaySuccessHandler(this))
}
