/*
 * Registers itself as a pre-draw listener when constructed and recomputes the container's top
 * padding before every draw. In landscape the target is zero. In portrait the target is whatever
 * part of the status bar height the container's screen position does not already clear.
 */
package com.calverex.smart.camera.base.pad

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import kotlin.ranges.coerceAtLeast

/**
 * Keeps the container's top padding clear of the status bar while in portrait.
 */
internal class PaddingAdjustor(private val frameLayout: FrameLayout,private val statusHeight: Int):
    ViewTreeObserver.OnPreDrawListener {

    init {
        frameLayout.viewTreeObserver.addOnPreDrawListener(this)
    }

    var landscape = false

    val location = intArrayOf(0, 0)

    override fun onPreDraw(): Boolean {

        var targetPaddingTop: Int = 0

        if (!landscape) {

            //获取视图在屏幕坐标中的位置
            frameLayout.getLocationOnScreen(location)

            // Example: with statusHeight 72 and the container's top at screen y 24, the padding is
            // 48. With the top at y 100 or lower, the padding is 0.
            targetPaddingTop = (statusHeight - location[1]).coerceAtLeast(0)

        }

        if ( frameLayout.paddingTop != targetPaddingTop ) {

            frameLayout.setPadding(0, targetPaddingTop, 0, 0)
            // Returning false cancels this frame so that layout runs again with the new padding.
            // The next pass finds the padding already matching and returns true, so the loop
            // stops.
            return false

        }

        return true

    }


}
