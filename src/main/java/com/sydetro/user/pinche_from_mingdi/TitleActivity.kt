/*
 * Both setContentView overloads end in one vertical LinearLayout, with titleBar on top and the
 * screen's view below it; titleBar is created lazily on its first use.
 */
package com.sydetro.user.pinche_from_mingdi

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sydetro.user.pinche_from_mingdi.base.BaseActivity

/**
 * A screen whose layout sits under a TitleBar; the activity's title is shown in the bar.
 */
open class TitleActivity : BaseActivity() {

    val titleBar by lazy { TitleBar(this) }

    override fun setContentView(layoutResID: Int) {
        setContentView(layoutInflater.inflate(layoutResID, null))
    }

    override fun setContentView(view: View) {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(titleBar)
        // Zero height with weight 1 makes the content fill all space under the bar.
        root.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        super.setContentView(root)
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Setting title in a subclass arrives here, so the bar shows it; a null title becomes
        // empty.
        titleBar.setTitle(title ?: "")
    }
}
