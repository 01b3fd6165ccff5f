package com.sydetro.user.pinche_from_mingdi.dialog

import android.annotation.SuppressLint
import com.sydetro.user.dialog.MessageDialog as AppMessageDialog

/**
 * The app's confirm/cancel dialog, without the tip line.
 */
@SuppressLint("ValidFragment")
class MessageDialog(title: String, msg: String, confirm: String, cancel: String?, isBack: Boolean)
    : AppMessageDialog(title, msg, null, confirm, cancel, isBack) {

    /** For the framework's re-creation, which the app's dialog then closes. */
    constructor() : this("", "", "", null, false)

    /**
     * Lets callers name the action through this class, with the same contract as the app dialog's.
     */
    interface MessageDialogAction : AppMessageDialog.MessageDialogAction
}
