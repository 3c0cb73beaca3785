/*
 * Draws a round record button: a full ring, a progress arc over it that starts at the top, and a
 * filled rounded square in the centre. start() and stop() animate one shared morph value in
 * RecordUISize toward 1 or 0 over 200 ms, and each frame redraws the view. onDraw works out the
 * geometry again from the view size on every pass, so the animated fractions take effect. Each
 * call cancels the other's animator, so only one morph runs at a time, and its callback fires once
 * whether the animation ends or is cancelled.
 */
package com.calverex.smart.ipc.panelmore.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.calverex.smart.ipc.camera.ui.R

class RecordProgressView : View {
    /**
     * The ring and the centre shape share this paint, so onDraw sets the style and stroke width
     * again before each shape.
     */
    val paint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
    }
    private var ringColor = Color.parseColor("#FFFFFF")
    private var progressColor = Color.parseColor("#239C8E")
    private var statusColor = Color.parseColor("#DC4F34")
    private val recordUISize = RecordUISize()

    private var progress = 0f
    var isStarted = false
    private var startAnimator:ValueAnimator? = null
    private var stopAnimator:ValueAnimator? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Colours come from the view's XML attributes and fall back to the same defaults as the
        // field initialisers; recycle() hands the TypedArray back after reading.
        val tArray = context!!.obtainStyledAttributes(attrs, R.styleable.IPCRecordProgressView)
        ringColor = tArray.getColor(R.styleable.IPCRecordProgressView_ringColor, Color.parseColor("#FFFFFF"))
        progressColor = tArray.getColor(R.styleable.IPCRecordProgressView_progressColor, Color.parseColor("#239C8E"))
        statusColor = tArray.getColor(R.styleable.IPCRecordProgressView_statusColor, Color.parseColor("#DC4F34"))
        tArray.recycle()
    }

    fun start(callback: (() -> Unit)? = null) {
        // A repeated start() while the grow animation runs returns here, and its callback is never
        // invoked.
        if (startAnimator?.isRunning == true) {
            return
        }
        isStarted = true
        // Cancelling the stop animator fires that animator's own callback through
        // onAnimationCancel.
        stopAnimator?.cancel()
        // The animation starts from the current morph value, so an interrupted stop continues from
        // there. For example, a stop cut off at 0.5 animates 0.5 to 1, still over the full 200 ms.
        startAnimator = ValueAnimator.ofFloat(recordUISize.animateProgress, 1f).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                // ValueAnimator.cancel() calls onAnimationCancel and then onAnimationEnd, so this
                // flag keeps the callback to a single call.
                private var done = false
                override fun onAnimationEnd(animation: Animator) {
                    if (!done) { done = true; callback?.invoke() }
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (!done) { done = true; callback?.invoke() }
                }
            })
            addUpdateListener {
                recordUISize.updateAnimateProgress(it.animatedValue as Float)
                postInvalidate()
            }
            start()
        }
    }

    fun stop(callback: (() -> Unit)?= null) {
        if (stopAnimator?.isRunning == true) {
            return
        }
        isStarted = false
        // Clearing progress removes the arc on the next frame, and the stop animator's updates
        // trigger that redraw.
        progress = 0f
        startAnimator?.cancel()
        stopAnimator =  ValueAnimator.ofFloat(recordUISize.animateProgress, 0f).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                private var done = false
                override fun onAnimationEnd(animation: Animator) {
                    if (!done) { done = true; callback?.invoke() }
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (!done) { done = true; callback?.invoke() }
                }
            })
            addUpdateListener {
                recordUISize.updateAnimateProgress(it.animatedValue as Float)
                postInvalidate()
            }
            start()
        }
    }

    /**
     * The value is a fraction of a full turn: 0.25 sweeps 90 degrees. It is not clamped, so values
     * above 1 draw a full circle.
     */
    fun updateProgress( progress: Float) {
        this.progress = progress
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Sizes are taken from the current width and height on every draw, so both layout changes
        // and the animated fractions show up.
        recordUISize.initSize(width, height)
        paint.color = ringColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = recordUISize.ringWidth
        canvas.drawArc(recordUISize.arcRect, 0f, 360f, false, paint)
        paint.color = progressColor
        // An angle of -90 starts the arc at twelve o'clock, and it sweeps clockwise by progress ×
        // 360.
        canvas.drawArc(recordUISize.arcRect, -90f, this.progress * 360f, false, paint)
        paint.color = statusColor
        paint.style = Paint.Style.FILL_AND_STROKE
        // A stroke width of 0 is a hairline, so the filled rounded rect keeps the size set by
        // roundRect.
        paint.strokeWidth = 0f
        canvas.drawRoundRect(recordUISize.roundRect, recordUISize.circleCornersRadius, recordUISize.circleCornersRadius, paint)
    }
}
