/*
 * Watches touches without ever taking them: the first move past the touch slop counts as a drag,
 * is reported once, and shows the top view on a downward drag or hides it on an upward one. Up or
 * cancel ends the drag and reports it.
 */
package com.calverex.smart.activator.home.entrance.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * A vertical parent whose first child (the top view) folds away when the user drags up and comes
 * back when the user drags down; the listener hears the drag and the top view's visibility.
 */
class HikScrollParentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnViewStatusListener {
        fun onScrollStatusChanged(isScrolling: Boolean)
        fun onVisiableChanged(isVisiable: Boolean)
    }

    /**
     * The platform's minimum move in pixels before a touch counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var scrolling = false
    private var listener: OnViewStatusListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOnViewStatusListener(listener: OnViewStatusListener?) {
        this.listener = listener
    }

    /**
     * Only the child at index 0 is ever shown or hidden.
     */
    private fun topView(): View? = if (childCount > 0) getChildAt(0) else null

    fun setTopViewVisable(visible: Boolean) {
        val top = topView() ?: return
        val target = if (visible) View.VISIBLE else View.GONE
        // The listener hears only a real change, not a repeat of the current visibility.
        if (top.visibility != target) {
            top.visibility = target
            listener?.onVisiableChanged(visible)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                scrolling = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                // Decided once per gesture, e.g. slop 24 and down at y 300: a move to 330 gives dy
                // 30, a drag, and the top view is shown. Later moves are ignored until the next
                // down.
                if (!scrolling && abs(dy) > touchSlop) {
                    scrolling = true
                    listener?.onScrollStatusChanged(true)
                    setTopViewVisable(dy > 0)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (scrolling) {
                    scrolling = false
                    listener?.onScrollStatusChanged(false)
                }
            }
        }
        // Returning false leaves every event to the children, so the parent only observes.
        return false
    }
}
