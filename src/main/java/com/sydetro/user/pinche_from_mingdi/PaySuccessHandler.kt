/*
 * Moves the activity to state 2 and refreshes its UI when the pay dialog reports success.
 */
package com.sydetro.user.pinche_from_mingdi

import com.sydetro.user.pinche_from_mingdi.dialog.PayDialog

class PaySuccessHandler(private val carpoolActivity: CarpoolActivity):PayDialog.PaySuccessListener{
    override fun paySuccess() {
        carpoolActivity.state = 2
        carpoolActivity.refreshUI()
    }

}
