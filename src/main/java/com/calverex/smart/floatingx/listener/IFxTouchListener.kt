package com.calverex.smart.floatingx.listener

import android.view.MotionEvent

/**
 * Drags of the floating view: each move (with its new position) and the release.
 */
interface IFxTouchListener {
    fun onDragIng(event: MotionEvent, x: Float, y: Float)

    fun onUp()
}
