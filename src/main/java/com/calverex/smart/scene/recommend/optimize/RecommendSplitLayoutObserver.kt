/*
 * Updates the recommend-card span count on sceneHomePageExtImpl when a global layout pass finds a
 * new decor-view width. onGlobalLayout records each new width and, if it maps to a different
 * count, posts runner to the main thread 100 ms later. runner applies the count from lastWidth,
 * reposting every 100 ms while recyclerView is still in layout.
 */
package com.calverex.smart.scene.recommend.optimize

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil

class RecommendSplitLayoutObserver(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val sceneHomePageExtImpl: SceneHomePageExtImpl
) : ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        const val TAG = "RecommendSplitLayoutObserver"
    }

    /**
     * Starts at 0, so the first layout pass with a nonzero width always proceeds to the span-count
     * check.
     */
    private var lastWidth: Int = 0

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val runner = Runnable {
        if (recyclerView.isInLayout) {
            L.e(TAG, "still in layout, schedule next update")
            scheduleNextUpdate()
        } else {
            val width = lastWidth
            val recommendSpanCount = PadSceneUtil.getRecommendCardSpanCount(activity,
                PadWrapperUtil.showAsPadLandScape(), width)

            val oldRecommendSpanCount = sceneHomePageExtImpl.recommendSpanCount
            if (oldRecommendSpanCount != recommendSpanCount) {
                L.i(TAG, "Effective recommendSpanCount = $recommendSpanCount")
                sceneHomePageExtImpl.recommendSpanCount = recommendSpanCount
            }
        }
    }

    private fun scheduleNextUpdate() {
        handler.postDelayed(runner, 100L)
    }

    override fun onGlobalLayout() {
        val width = activity.window.decorView.width
        // Global layout fires on many passes; returning here skips the count work unless the width
        // really changed.
        if (lastWidth == width) {
            return
        }
        // Saved before the count comparison, so a runner already queued uses this width even if
        // this pass schedules nothing.
        lastWidth = width
        val recommendSpanCount = PadSceneUtil.getRecommendCardSpanCount(activity,
            PadWrapperUtil.showAsPadLandScape(), lastWidth)
        L.d(TAG, "width: $lastWidth => calculate recommendSpanCount: $recommendSpanCount")

        val oldRecommendSpanCount = sceneHomePageExtImpl.recommendSpanCount
        if (oldRecommendSpanCount != recommendSpanCount) {
            L.i(TAG, "recommendSpanCount changed from: ${sceneHomePageExtImpl.recommendSpanCount} to $recommendSpanCount, width: $lastWidth, schedule update")
            scheduleNextUpdate()
        }
    }
}
