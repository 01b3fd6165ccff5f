// Stands in for Anko's view helpers (find, dip, textColor, backgroundDrawable, layout constants, textView/editText DSL):
// only what the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

@Suppress("DEPRECATION")
var View.backgroundDrawable: Drawable?
    get() = background
    set(value) = setBackgroundDrawable(value)

/** Creates a TextView, applies [init] and adds it to this group. */
inline fun ViewGroup.textView(init: TextView.() -> Unit): TextView {
    val view = TextView(context)
    view.init()
    addView(view)
    return view
}

/** Creates an EditText, applies [init] and adds it to this group. */
inline fun ViewGroup.editText(init: EditText.() -> Unit): EditText {
    val view = EditText(context)
    view.init()
    addView(view)
    return view
}
