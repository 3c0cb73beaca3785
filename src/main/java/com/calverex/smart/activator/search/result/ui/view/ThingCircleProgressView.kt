/*
 * Draws a ring whose arc grows clockwise from the top with progress, plus a filled rounded square
 * in the centre, all with one reused Paint. onSizeChanged computes both rectangles from the view
 * size, and the width and stroke setters recompute their own rectangle. onDraw paints the full
 * background circle, then the foreground arc, then the square. Setting progress or a color does
 * not redraw, so call refresh() afterwards.
 */
package com.calverex.smart.activator.search.result.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.calverex.smart.theme.ThingTheme

/**
 * Circular progress ring with a filled rounded square in its center.
 */
class ThingCircleProgressView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, set, defStyleAttr) {

    private val paint: Paint = Paint()

    private val rectRound = RectF()

    private var viewWidth = 0f

    private var viewHeight =0f

    private var fgColor: Int
        = ThingTheme.m4

    private var bgColor: Int
        = ThingTheme.B3().n7

    private var rectRoundWidth = 6.dp()

    private var rectRoundAngle = 1.dp()

    private var rectCircleStroke = tranformDp(1.5f)

    private var rectCircle = RectF()

    private var rectCircleRadius = 0f

    var progress = 0.0f

    init {
        paint.isAntiAlias = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        initRoundRect()
        initCircleRect()
    }

    private fun initRoundRect() {
        rectRound.left = viewWidth / 2 - rectRoundWidth / 2
        rectRound.top = viewHeight / 2 - rectRoundWidth / 2
        rectRound.right = viewWidth / 2 + rectRoundWidth / 2
        rectRound.bottom = viewHeight / 2 + rectRoundWidth / 2
    }

    private fun initCircleRect() {
        // The radius comes from the width alone, inset by the stroke, so the ring assumes a square
        // view.
        rectCircleRadius = (viewWidth - 2 * rectCircleStroke) / 2
        rectCircle.left = 0f + rectCircleStroke
        rectCircle.top = 0f + rectCircleStroke
        rectCircle.right = viewWidth - rectCircleStroke
        rectCircle.bottom = viewHeight - rectCircleStroke
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCircle(canvas)
        drawRoundRect(canvas)
    }

    private fun drawCircle(canvas: Canvas?) {
        canvas?: return
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = rectCircleStroke
        paint.color = bgColor
        canvas.drawCircle(
            viewWidth / 2.0f,
            viewHeight / 2.0f,
            rectCircleRadius,
            paint
        )

        paint.color = fgColor
        // The sweep is progress * 0.36 degrees, so 250 gives 90 degrees and 1000 a full circle.
        val animateAngle = progress * 0.36f
        canvas.drawArc(rectCircle, -90f, animateAngle, false, paint)
    }

    private fun drawRoundRect(canvas: Canvas?) {
        canvas?: return
        paint.style = Paint.Style.FILL
        paint.color = fgColor
        canvas.drawRoundRect(rectRound, rectRoundAngle, rectRoundAngle, paint)
    }

    /**
     * Safe before layout, because onSizeChanged recomputes the square from the stored width.
     */
    fun setRoundWidth(width: Float) {
        rectRoundWidth = width
        initRoundRect()
    }

    fun setCircleStrokeWidth(stroke: Float) {
        rectCircleStroke = stroke
        initCircleRect()
    }

    fun setForegroundColor(color: Int) {
        this.fgColor = color
    }

    fun setCircleBackgroundColor(color: Int) {
        this.bgColor = color
    }

    fun refresh() {
        invalidate()
    }
}
