/*
 * Keeps a grid RecyclerView's span count in line with the safe screen width. On each size change,
 * the span expected for the new width is computed. Only when it differs from the current span is
 * the width stored and a 100 ms delayed update posted on the main thread. That update waits again
 * while the list is in layout. It then replaces the first item decoration, clears the view pool
 * and installs a new SafeSizeGridLayoutManager with a span lookup from creator.
 */
package com.calverex.smart.scene.home.optimize

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil

class FoldingScreenLayoutObserver(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val key: String,
    private val creator: (Int) -> GridLayoutManager.SpanSizeLookup,
    private val decorationCreator: (Boolean) -> RecyclerView.ItemDecoration
) : ISafeSizeScreenOnChangeListener {

    /**
     * Width from size2[0] of the last change that altered the span; the runner reads it, and it
     * stays 0 until then.
     */
    private var lastWidth = 0

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private val runner: Runnable = Runnable {
        // Retries every 100 ms until the list is no longer in a layout pass.
        if (recyclerView.isInLayout) {
            L.e(TAG, "still in layout, schedule next update")
            scheduleNextUpdate()
        } else {
            val expectSpan = PadSceneUtil.getSpanCount(PadWrapperUtil.showAsPadLandScape(), activity, key, lastWidth)
            val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
            // The span is computed again from lastWidth, and the rebuild is skipped if the grid
            // already has it.
            if (gridLayoutManager.spanCount == expectSpan) return@Runnable

            L.i(
                TAG,
                "Effective rv grid(SafeSizeGridLayoutManager) & span count($expectSpan)"
            )

            // 移除分割线并且重新绑定
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0)
                // Only index 0 is swapped, and only when a decoration exists; the creator gets the
                // current pad-landscape flag.
                recyclerView.addItemDecoration(decorationCreator(PadWrapperUtil.showAsPadLandScape()))
            }

            // 先清空缓存的 ViewHolder，然后再重新设置 LayoutManager
            recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
            // The span lookup from creator(expectSpan) decides how many of the new spans each item
            // takes.
            val newLayoutManager = SafeSizeGridLayoutManager(activity, expectSpan)
            val sizeLookup = creator(expectSpan)
            newLayoutManager.spanSizeLookup = sizeLookup
            recyclerView.layoutManager = newLayoutManager
        }
    }

    private fun scheduleNextUpdate() {
        handler.postDelayed(runner,100)
    }

    override fun onSafeSizeScreenChange(size: IntArray, size2: IntArray) {
        val orginSize = java.util.Arrays.toString(size)
        val safeSize = java.util.Arrays.toString(size2)
        L.i(TAG, "onSafeSizeScreenChange. size: $orginSize, size2: $safeSize.")
        val expectSpan =
            PadSceneUtil.getSpanCount(PadWrapperUtil.showAsPadLandScape(), activity, key, size2[0])
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        if (gridLayoutManager.spanCount != expectSpan) {
            // Stored only on a real span change, so the runner uses the width that triggered it.
            lastWidth = size2[0]
            L.i(
                TAG,
                "span changed from: ${gridLayoutManager.spanCount} to $expectSpan, width: $lastWidth schedule update"
            )
            scheduleNextUpdate()
        }

    }

    companion object {
        const val TAG = "FoldingScreenLayoutObserver"
    }
}
