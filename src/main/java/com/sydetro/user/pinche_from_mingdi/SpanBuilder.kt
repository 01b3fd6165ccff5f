/*
 * Wraps one SpannableString and adds spans to it in chained calls; build() hands back that same
 * object.
 */
package com.sydetro.user.pinche_from_mingdi

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/**
 * Styles parts of one text: SpanBuilder.instance(s).color(...).size(...).build()
 */
class SpanBuilder private constructor(text: String) {
    private val span = SpannableString(text)

    fun color(context: Context, start: Int, end: Int, colorRes: Int): SpanBuilder {
        // Offsets are character indexes with end exclusive; in "支付：￥12.50", start 3 begins at "￥".
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun size(start: Int, end: Int, sizeDp: Int): SpanBuilder {
        // The true flag makes the size dp rather than pixels.
        span.setSpan(AbsoluteSizeSpan(sizeDp, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Later calls on the builder still change the returned text.
     */
    fun build(): CharSequence = span

    companion object {
        fun instance(s: String): SpanBuilder = SpanBuilder(s)
    }
}
