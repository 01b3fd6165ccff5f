/*
 * A ScrollView holds one vertical column of fixed-height text rows, with one blank row above and
 * one below, so scroll offset t maps to the item at index round(t / itemHeight). Setting items
 * rebuilds the rows, and scrolling updates selected and recolours the rows through mark(). Lifting
 * the finger posts snap, which waits for scrolling to settle and then smooth-scrolls the selected
 * row into the middle slot. onMeasure fixes the height at three rows.
 */
package com.sydetro.user.pinche_from_mingdi.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent

/**
 * Vertical picker: shows three rows, the middle one is the selection; after a scroll the nearest row snaps
 * into the middle.
 */
class WheelView2 : ScrollView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Number of blank rows at each end, which lets the first and last item reach the middle slot.
     */
    private val offset = 1
    private val itemHeight = context.dip(40)
    private val column = LinearLayout(context)
    private var selected = 0

    init {
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        column.orientation = LinearLayout.VERTICAL
        addView(column)
    }

    var items: List<String> = ArrayList()
        set(value) {
            field = value
            column.removeAllViews()
            repeat(offset) { column.addView(row("")) }
            value.forEach { column.addView(row(it)) }
            repeat(offset) { column.addView(row("")) }
            // Colours the new rows against the current selected index.
            mark()
        }

    var seletion: Int
        get() = selected
        set(value) {
            selected = value
            mark()
            // Posted so the scroll runs after layout. An offset of value * itemHeight puts item
            // value in the middle row; for example, value 2 scrolls down two rows.
            post { scrollTo(0, value * itemHeight) }
        }

    val seletedItem: String
        get() = items[selected]

    private fun row(text: String): TextView {
        val tv = TextView(context)
        tv.text = text
        tv.gravity = Gravity.CENTER
        tv.textSize = 18f
        tv.layoutParams = LinearLayout.LayoutParams(matchParent, itemHeight)
        return tv
    }

    private fun mark() {
        for (i in 0 until column.childCount) {
            (column.getChildAt(i) as TextView).setTextColor(if (i == selected + offset) Color.parseColor("#333333") else Color.parseColor("#BBBBBB"))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY))
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Rounds the offset to the nearest row and clamps it to the item range. For example, an
        // offset of 1.6 rows selects index 2, and an empty list gives 0.
        val index = Math.min(Math.max(Math.round(t.toFloat() / itemHeight), 0), Math.max(items.size - 1, 0))
        if (index != selected) {
            selected = index
            mark()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            post(snap)
        }
        return super.onTouchEvent(ev)
    }

    /** Waits until a fling has stopped, then centres the selected row. */
    private val snap: Runnable = object : Runnable {
        private var lastY = -1

        override fun run() {
            if (scrollY != lastY) {
                lastY = scrollY
                // Polls every 50 ms until two reads of scrollY agree, which means the fling has
                // stopped.
                postDelayed(this, 50)
                return
            }
            // Reset so the next snap starts polling afresh.
            lastY = -1
            smoothScrollTo(0, selected * itemHeight)
        }
    }
}
