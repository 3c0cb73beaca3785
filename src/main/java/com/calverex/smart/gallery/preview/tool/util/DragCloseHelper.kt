/*
 * Turns a downward drag on the preview into a swipe-to-close gesture. The host sets the views and
 * listener, then feeds every touch to handleEvent. The helper records the down point and starts
 * dragging only once the finger has moved further down than sideways. While dragging, it moves and
 * scales the child view and fades the parent's background by the same factor. On release it either
 * closes, telling the listener and finishing the activity unless in shared-element mode, or
 * restores the views.
 */
package com.calverex.smart.gallery.preview.tool.util

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max

/**
 * Drag the picture down to close the page: the picture follows the finger and shrinks (not below
 * minScale) while the background fades; let go past maxExitY (px) and the page closes, else it
 * springs back.
 */
class DragCloseHelper(private val activity: Activity) {
    private var shareElementMode = false
    private var minScale = 0.4f
    private var maxExitY = 500
    private var parentView: View? = null
    private var childView: View? = null
    private var listener: OnDragCloseListener? = null
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setShareElementMode(shareElementMode: Boolean) {
        this.shareElementMode = shareElementMode
    }

    fun setMinScale(minScale: Float) {
        this.minScale = minScale
    }

    fun setMaxExitY(maxExitY: Int) {
        this.maxExitY = maxExitY
    }

    fun setDragCloseViews(parentView: View?, childView: View?) {
        this.parentView = parentView
        this.childView = childView
    }

    fun setDragCloseListener(listener: OnDragCloseListener) {
        this.listener = listener
    }

    /**
     * Takes the touch when it drags the picture; true when it was used here.
     */
    fun handleEvent(event: MotionEvent?): Boolean {
        event ?: return false
        // A second finger or an intercepting listener ends any drag in progress and restores the
        // views, and the touch is reported as unused.
        if (listener?.intercept() == true || event.pointerCount > 1) {
            if (dragging) reset(true)
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                val dx = event.rawX - downX
                // The drag starts only when the finger has gone down further than sideways, so
                // mostly horizontal moves are left alone.
                if (!dragging && dy > 0 && dy > abs(dx)) {
                    dragging = true
                    listener?.onDragStart()
                }
                if (dragging) {
                    // Scale shrinks with the distance dragged relative to the window height, never
                    // below minScale; for example, 500 px on a 2000 px window gives 1 - 0.25 =
                    // 0.75. The height is clamped to at least 1 so it is never a zero divisor.
                    val percent = max(minScale, 1 - max(0f, dy) / activity.window.decorView.height.coerceAtLeast(1))
                    childView?.apply {
                        translationX = dx
                        translationY = max(0f, dy)
                        scaleX = percent
                        scaleY = percent
                    }
                    // mutate keeps this alpha change on this view's drawable instead of on
                    // drawable state shared with other users of the resource.
                    parentView?.background?.mutate()?.alpha = (percent * 255).toInt()
                    listener?.onDragging(percent)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                // Only the vertical distance from the original down point counts; with maxExitY
                // 500, a release 600 px lower closes the page and one 400 px lower springs back.
                val close = event.rawY - downY > maxExitY
                // On close, reset(false) only clears the drag flag, leaving the views where the
                // drag put them.
                reset(!close)
                if (close) {
                    listener?.onDragClose(shareElementMode)
                    if (!shareElementMode) activity.finish()
                }
                return true
            }
        }
        return false
    }

    private fun reset(cancel: Boolean) {
        dragging = false
        if (cancel) {
            childView?.apply {
                translationX = 0f
                translationY = 0f
                scaleX = 1f
                scaleY = 1f
            }
            parentView?.background?.mutate()?.alpha = 255
            listener?.onDragCancel()
        }
    }

    interface OnDragCloseListener {
        fun intercept(): Boolean

        fun onDragStart()

        fun onDragging(percent: Float)

        fun onDragCancel()

        fun onDragClose(isShareElementMode: Boolean)
    }
}
