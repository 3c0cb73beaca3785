/*
 * Keeps the recommend-card span count on sceneHomePageExtImpl matched to the width from safe-size
 * screen changes. onSafeSizeScreenChange computes a count for the new width and, only if it
 * differs from the stored count, saves the width and posts runner to the main thread 100 ms later.
 * runner applies the count, retrying every 100 ms while recyclerView is mid-layout.
 */
package com.calverex.smart.scene.recommend.optimize

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil

class FoldingScreenLayoutRecommendObserver(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val sceneHomePageExtImpl: SceneHomePageExtImpl
): ISafeSizeScreenOnChangeListener {

    companion object {
        const val TAG = "FoldingScreenLayoutRecommendObserver"
    }

    /**
     * Only written when a new width changes the span count, so it may hold an older width than the
     * last one reported.
     */
    private var lastWidth: Int = 0

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Reads lastWidth when it runs, so with several posts queued the first run applies the newest
     * width and the rest find nothing to change.
     */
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

    override fun onSafeSizeScreenChange(size: IntArray, size2: IntArray) {
        L.i(TAG, "onSafeSizeScreenChange. size: ${size.contentToString()}, size2: ${size2.contentToString()}.")
        // The second array's first element is taken as the width; the first array is only logged.
        val currentWidth = size2[0]
        val recommendSpanCount = PadSceneUtil.getRecommendCardSpanCount(activity,
            PadWrapperUtil.showAsPadLandScape(), currentWidth)
        L.d(TAG, "width: $lastWidth => calculate recommendSpanCount: $recommendSpanCount")

        val oldRecommendSpanCount = sceneHomePageExtImpl.recommendSpanCount
        if (oldRecommendSpanCount != recommendSpanCount) {
            lastWidth = currentWidth

            L.i(TAG, "recommendSpanCount changed from: ${sceneHomePageExtImpl.recommendSpanCount} to $recommendSpanCount, width: $lastWidth, schedule update")
            scheduleNextUpdate()
        }
    }
}
