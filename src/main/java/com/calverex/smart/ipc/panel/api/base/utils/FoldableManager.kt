/*
 * Turns Jetpack WindowManager layout updates into a simple foldable-or-flat signal for a
 * FoldableCallback. initWindowInfoTracker must run first to store the tracker adapter and the
 * caller's callback. addWindowLayoutInfoListener then builds a LayoutStateChangeCallback wired to
 * that callback and registers it, and removeWindowLayoutInfoListener unregisters it. Each layout
 * update is reduced to whether the first display feature is a fold and, if it is, its orientation
 * as 0 or 1.
 */
package com.calverex.smart.ipc.panel.api.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

class FoldableManager {
    private var windowInfoTracker: WindowInfoTrackerCallbackAdapter? = null
    private var layoutStateChangeCallback: LayoutStateChangeCallback? = null
    private var mFoldableCallback: FoldableCallback? = null

    fun initWindowInfoTracker(context: Context, callback: FoldableCallback) {
        windowInfoTracker = WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(context))
        mFoldableCallback = callback
    }

    /**
     * If initWindowInfoTracker has not run, the tracker is null, so nothing is registered and the
     * listener's callback stays null. Each call replaces the stored listener, so
     * removeWindowLayoutInfoListener only unregisters the most recently added one.
     */
    fun addWindowLayoutInfoListener(context: Context) {
        layoutStateChangeCallback = LayoutStateChangeCallback()
        layoutStateChangeCallback?.foldableCallback = mFoldableCallback
        windowInfoTracker?.addWindowLayoutInfoListener(
            context,
            // runs layout updates directly on the calling thread
            Executor { it.run() },
            layoutStateChangeCallback!!
        )
    }

    fun removeWindowLayoutInfoListener() {
        layoutStateChangeCallback?.let {
            windowInfoTracker?.removeWindowLayoutInfoListener(it)
        }
    }

    class LayoutStateChangeCallback : androidx.core.util.Consumer<WindowLayoutInfo> {
        var foldableCallback: FoldableCallback? = null
        override fun accept(newLayoutInfo: WindowLayoutInfo) {
            try {
                // Only the first display feature is examined, and an empty list or a non-fold
                // first feature reports (false, 0). For example, a horizontal fold reports (true,
                // 1) and a vertical fold reports (true, 0).
                if (newLayoutInfo.displayFeatures.isNotEmpty() && newLayoutInfo.displayFeatures[0] is FoldingFeature) {
                    val foldFeature = (newLayoutInfo.displayFeatures[0] as FoldingFeature)
                    val foldDirection = foldFeature.orientation
                    val foldState = foldFeature.state == FoldingFeature.State.HALF_OPENED
                    foldableCallback?.isFoldable(true, if (foldDirection == FoldingFeature.Orientation.HORIZONTAL) 1 else 0)
                } else {
                    foldableCallback?.isFoldable(false, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    interface FoldableCallback {
        /**
         * folding state :
         *
         * isFoldable   true  folding screen
         *              false pure screen
         *
         * foldDirection    0      Vertical fold, the left and right sides are symmetrical
         *                  1      Horizontal fold, up and down symmetry
         */
        fun isFoldable(isFoldable: Boolean, foldDirection: Int)
    }

}
