/*
 * Clips everything ImageView draws to a circle centred in the view, with a diameter equal to the
 * shorter side. The path is rebuilt on every draw, so it follows size changes.
 */
package com.sydetro.user.pinche_from_mingdi.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * ImageView that shows its image cut to a circle.
 */
class RoundImageView : ImageView {
    private val circle = Path()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        circle.reset()
        circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        // save and restore bracket the clip, so it ends with this view's own drawing.
        canvas.save()
        canvas.clipPath(circle)
        super.onDraw(canvas)
        canvas.restore()
    }
}
