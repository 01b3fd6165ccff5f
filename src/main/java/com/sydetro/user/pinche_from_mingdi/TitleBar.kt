/*
 * A fixed-height title bar built as a FrameLayout holding a left back label, a centred title
 * EditText and any number of right-side text buttons. The left and title views are built lazily
 * through Anko builders, which also add them to this layout; every constructor touches both, so
 * they exist before the first layout. Right buttons are kept in rightViews in insertion order and
 * are addressed by that index. On each layout pass the visible right buttons are restacked from
 * the right edge, and the title gets equal side margins sized from the wider side so its text
 * stays centred.
 */
package com.sydetro.user.pinche_from_mingdi

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import com.sydetro.user.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class TitleBar : FrameLayout {
    /**
     * Read by onLayout to decide whether the left view's width counts toward the title margins;
     * only showLeft changes it.
     */
    private var hasLeft = true;
    val leftView by lazy {
        textView {
            gravity = Gravity.CENTER
            textSize = 14F
            textColor = ContextCompat.getColor(context, R.color.textColor)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // Caps the left view at 80dp, which also bounds lw in onLayout.
            maxWidth = dip(80)
        }
    }

    /**
     * A button's index here is the position used by setRightButton, getRightButton and
     * hideRightButton; entries are never removed, so indexes stay stable.
     */
    private val rightViews = ArrayList<View>()

    val titleView by lazy {
        // An EditText so setCanEditable can allow typing; the constructors set TYPE_NULL so it
        // starts non-editable.
        editText {
            gravity = Gravity.CENTER
            textSize = 18F
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textColor = ContextCompat.getColor(context, R.color.textColor)
        }
    }

    constructor(context: Context) : super(context) {
        // Fixed 46dp height with match-parent width.
        layoutParams = ViewGroup.LayoutParams(matchParent, context.dip(46))
        leftView.layoutParams =
            FrameLayout.LayoutParams(wrapContent, matchParent).apply {
                gravity = Gravity.CENTER_VERTICAL
                topMargin = context.dip(4)
                bottomMargin = context.dip(4)
            }
        // hasLeft starts true, so the back label is shown unless showLeft(false) is called later.
        showLeft(hasLeft)
        leftView.setPadding(context.dip(16), 0, context.dip(8), 0)
        leftView.setCompoundDrawablePadding(context.dip(4))
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.back, 0, 0, 0)
        // Full width minus margins; onLayout replaces the side margins so the title never sits
        // under the left or right views.
        titleView.setPadding(context.dip(4), 0, context.dip(4), 0)
        titleView.layoutParams =
            FrameLayout.LayoutParams(matchParent, matchParent).apply {
                gravity = Gravity.CENTER_VERTICAL
                topMargin = context.dip(4)
                bottomMargin = context.dip(4)
            }
        titleView.setInputType(EditorInfo.TYPE_NULL)
        // Drops the default EditText background so it reads as plain title text.
        titleView.backgroundDrawable = null
        setBackgroundDrawable(resources.getDrawable(R.drawable.title_bg))
    }

    /**
     * Runs the same setup steps as the one-argument constructor; any change must be copied into
     * all three.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
        layoutParams = ViewGroup.LayoutParams(matchParent, context.dip(46))
        leftView.layoutParams =
            FrameLayout.LayoutParams(wrapContent, matchParent).apply {
                gravity = Gravity.CENTER_VERTICAL
                topMargin = context.dip(4)
                bottomMargin = context.dip(4)
            }
        showLeft(hasLeft)
        leftView.setPadding(context.dip(16), 0, context.dip(8), 0)
        leftView.setCompoundDrawablePadding(context.dip(4))
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.back, 0, 0, 0)
        titleView.setPadding(context.dip(4), 0, context.dip(4), 0)
        titleView.layoutParams =
            FrameLayout.LayoutParams(matchParent, matchParent).apply {
                gravity = Gravity.CENTER_VERTICAL
                topMargin = context.dip(4)
                bottomMargin = context.dip(4)
            }
        titleView.setInputType(EditorInfo.TYPE_NULL)
        titleView.backgroundDrawable = null
        setBackgroundDrawable(resources.getDrawable(R.drawable.title_bg))
    }

    /**
     * Same setup again for the styled constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet, style: Int) : super(
        context,
        attributeSet,
        style
    ) {
        layoutParams = ViewGroup.LayoutParams(matchParent, context.dip(46))
        leftView.layoutParams =
            FrameLayout.LayoutParams(wrapContent, matchParent).apply {
                gravity = Gravity.CENTER_VERTICAL
                topMargin = context.dip(4)
                bottomMargin = context.dip(4)
            }
        showLeft(hasLeft)
        leftView.setPadding(context.dip(16), 0, context.dip(8), 0)
        leftView.setCompoundDrawablePadding(context.dip(4))
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.back, 0, 0, 0)
        titleView.setPadding(context.dip(4), 0, context.dip(4), 0)
        titleView.layoutParams =
            FrameLayout.LayoutParams(matchParent, matchParent).apply {
                gravity = Gravity.CENTER_VERTICAL
                topMargin = context.dip(4)
                bottomMargin = context.dip(4)
            }
        titleView.setInputType(EditorInfo.TYPE_NULL)
        titleView.backgroundDrawable = null
        setBackgroundDrawable(resources.getDrawable(R.drawable.title_bg))
    }


    /**
     * Runs the normal FrameLayout pass first so measuredWidth of the left and right views is
     * valid, then adjusts margins; a change only takes effect on the next layout, which the
     * changed button or titleView requests.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A hidden left view contributes no width.
        val lw: Int = if (hasLeft) leftView.measuredWidth else 0

        var rw = 0

        // Stack the visible right buttons from the right edge
        if (isHasRight()) {
            rightViews.forEach {
                if (it.visibility != View.GONE) {
                    // Each button's right margin is the total width of the visible buttons placed
                    // before it.
                    val temp=rw
                    // Only writes and requests layout when the margin differs, so a settled layout
                    // does not request another pass.
                    if ((it.layoutParams as FrameLayout.LayoutParams).rightMargin != temp) {
                        (it.layoutParams as FrameLayout.LayoutParams).rightMargin = temp
                        it.requestLayout()
                    }
                    // Buttons 60px and 40px wide get margins 0 and 65, leaving rw at 110 (5px gap
                    // after each).
                    rw+=it.measuredWidth+5
                }
            }
        }

        // Equal margins on both sides keep the title centred
        if ((titleView.layoutParams as FrameLayout.LayoutParams).leftMargin != Math.max(
                lw,
                rw
            ) + 5 || (titleView.layoutParams as FrameLayout.LayoutParams).rightMargin != Math.max(
                lw,
                rw
            ) + 5
        ) {
            (titleView.layoutParams as FrameLayout.LayoutParams).leftMargin = Math.max(
                lw,
                rw
            ) + 5
            (titleView.layoutParams as FrameLayout.LayoutParams).rightMargin = Math.max(
                lw,
                rw
            ) + 5
            // With lw 80 and rw 110, both title margins become 115, keeping the title centred even
            // though the sides differ.
            titleView.requestLayout()
        }

    }

    fun showLeft(show: Boolean) {
        hasLeft = show
        // GONE frees the space, and onLayout then ignores its width.
        leftView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setCanEditable(canEditable :Boolean) {
        // Passing false leaves the current input type and enabled state as they are.
        if (canEditable) {
            titleView.setInputType(InputType.TYPE_CLASS_TEXT)
            titleView.isEnabled = true
        }

    }


    fun setTitle(s: CharSequence) {
        titleView.setText(s)
    }

    fun setTitleColor(color: Int) {
        // Takes a colour resource id, resolved here, not a raw colour value.
        titleView.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setTitle(s: CharSequence, size: Float) {
        titleView.setText(s)
        // The size is read as sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun addRightButton(
        title: String? = null,
        rightId: Int = 0,
        onClickListener: View.OnClickListener
    ): TextView {
        var pd = context.dip(16)
        // Starting margin from already measured visible buttons; a button not yet measured counts
        // as 0 + 5, and onLayout recomputes all margins anyway.
        var w = rightViews.filter { it.visibility != View.GONE }.sumBy { it.measuredWidth + 5 }
        val params = FrameLayout.LayoutParams(wrapContent, matchParent)
        params.rightMargin = w
        // Right gravity makes rightMargin an offset from the right edge, which the stacking relies
        // on.
        params.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        val rightView = TextView(context)
        title?.let {
            rightView.text = title
        }
        rightView.setTextColor(Color.parseColor("#333333"))
        // Padding is 8dp on the left and 16dp on the right.
        rightView.setPadding(pd / 2, 0, pd, 0)
        rightView.gravity = Gravity.CENTER_VERTICAL
        rightView.layoutParams = params
        var right: Drawable? = null
        // Ids not above zero leave the button without an icon.
        if (rightId > 0) {
            right = ContextCompat.getDrawable(context, rightId)
        }
        // The icon is placed to the right of the text.
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null)
        rightView.setOnClickListener(onClickListener)
        this.addView(rightView)
        // The new button's index equals the count of buttons before this call.
        rightViews.add(rightView)
        return rightView
    }

    fun setRightButton(position:Int,title: String, resId: Int  = 0) {
        // Out-of-range positions are ignored silently.
        if (isHasRight()  &&rightViews.size>position && position>=0) {
            (rightViews[position] as TextView).setText(title)
            if (resId>0) {
                val drawable = ContextCompat.getDrawable(context, resId)
                (rightViews[position] as TextView).setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null)
            }
        }
    }

    fun getRightButton(position: Int): TextView {
       // An out-of-range position throws IndexOutOfBoundsException, unlike the setters, which
       // check bounds.
       return if(rightViews[position] is TextView)  rightViews[position] as TextView else TextView(context)
    }

    fun hideRightButton(position : Int,hide:Boolean) {
        if (isHasRight() &&rightViews.size>position && position>=0) {
            // A GONE button drops out of the stacking, so the buttons after it shift right on the
            // next layout.
            rightViews[position].visibility = if(hide ) View.GONE else View.VISIBLE
        }
    }

    fun hideAllRightButton() {
        // The title margins shrink to fit the left side on the next layout.
        rightViews.forEach { it.visibility = View.GONE }
    }

    fun leftClick(l: (View) -> Unit) {
        // Replaces any earlier listener on the left view.
        leftView.setOnClickListener { l(it) }
    }

    private fun isHasRight(): Boolean {
        return rightViews.size  > 0
    }
}
