/*
 * Installs a touch listener on the badge's view that moves the badge with the finger, clamped
 * inside its parent, and saves each new place through the badge's setLayout.
 */
package com.zenlanex.smart.gzlminiapp.ide.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.zenlanex.smart.gzlminiapp.ide.view.IDtoolsPopView

/**
 * Lets the user drag the IDE badge within its parent; a short touch stays a click.
 */
object DragViewUtil {

    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun registerDragAction(popView: IDtoolsPopView) {
        val view = popView.getView()
        // lastX, lastY and moved are captured by the listener, live as long as it does, and are
        // reset on every ACTION_DOWN.
        var lastX = 0f
        var lastY = 0f
        var moved = false
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Offsets use raw screen coordinates, which do not shift when the view itself
                    // moves.
                    val dx = (event.rawX - lastX).toInt()
                    val dy = (event.rawY - lastY).toInt()
                    if (dx != 0 || dy != 0) {
                        moved = true
                        val parent = v.parent as? View
                        var l = v.left + dx
                        var t = v.top + dy
                        if (parent != null) {
                            // maxOf(0, ...) keeps the range valid when the view is larger than its
                            // parent, pinning it at 0.
                            l = l.coerceIn(0, maxOf(0, parent.width - v.width))
                            t = t.coerceIn(0, maxOf(0, parent.height - v.height))
                        }
                        popView.setLayout(l, t, l + v.width, t + v.height)
                        // The last point is updated only after a whole-pixel move, so sub-pixel
                        // motion builds up instead of being lost.
                        lastX = event.rawX
                        lastY = event.rawY
                    }
                }
            }
            // Returning true after any move consumes the event, so a drag does not end as a click;
            // a touch without movement returns false and reaches the click handling.
            moved
        }
    }
}
