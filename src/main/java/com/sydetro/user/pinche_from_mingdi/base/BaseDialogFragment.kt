/*
 * Base for bottom-sheet dialogs: a style is set before the dialog exists, then a full-width,
 * content-high window is pinned to the bottom once it does.
 */
package com.sydetro.user.pinche_from_mingdi.base

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.ViewGroup
import com.sydetro.user.R

/**
 * Dialog that sits at the bottom of the screen, as wide as the screen.
 */
open class BaseDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Done here because the dialog and its window exist only after onCreate.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
    }
}
