/*
 * Base activity shown as a dialog-style window: it has no title bar and finishes when the user
 * touches outside it. After every setContentView it sizes the window to full width and content
 * height, and on finish it can play an exit animation. Subclasses override onLayout to change the
 * size and exitAnim to supply an animation.
 */
package com.sydetro.user.pinche_from_mingdi

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.sydetro.user.pinche_from_mingdi.base.BaseActivity
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

open class DialogActivity : BaseActivity() {
    open fun exitAnim(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate, which may install content and
        // lock them.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 11) {
            this.setFinishOnTouchOutside(true)
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        onLayout()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        onLayout()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        onLayout()
    }

    open fun onLayout() {
        window.setLayout(matchParent, wrapContent)
    }

    override fun finish() {
        super.finish()
        val exit = exitAnim()
        if (exit > 0) {
            overridePendingTransition(0, exit)
        }
    }
}
