/*
 * Keeps a RecyclerView grid's column count in step with the activity window width. On each global
 * layout it compares the decor view width with the last one seen and asks PadSceneUtil for the
 * span count at that width. If that differs from the current grid, it posts a main-thread task.
 * The task waits while the RecyclerView is laying out, retrying every 100 ms. It then installs a
 * new GridLayoutManager2 whose span lookup comes from creator.
 */
package com.calverex.smart.scene.home.optimize

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil

class SplitLayoutObserver(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val key: String,
    private val creator: (Int) -> GridLayoutManager.SpanSizeLookup
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starts at 0, so the first nonzero width is always checked. The runner reads it later, so it
     * always uses the newest width.
     */
    private var lastWidth = 0

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // Swaps in a new grid layout manager once the RecyclerView is no longer laying out
    private val runner = object : Runnable {
        override fun run() {
            // Replacing the manager is put off while a layout pass runs. The task re-posts itself
            // every 100 ms until it is not.
            if (recyclerView.isInLayout) {
                L.e(TAG, "still in layout, schedule next update")
                scheduleNextUpdate()
                return
            }
            // Recomputed because the width may have changed since posting. If the count matches
            // the current grid, nothing is done.
            val newSpanCount = PadSceneUtil.getSpanCount(
                PadWrapperUtil.showAsPadLandScape(),
                activity,
                key,
                lastWidth
            )
            val lm = recyclerView.layoutManager as GridLayoutManager
            if (lm.spanCount == newSpanCount) {
                return
            }
            L.i(
                TAG,
                "Effective rv grid(GridLayoutManager2) & span count($newSpanCount)"
            )
            // A new pool means holders recycled under the old grid are not reused by the new
            // manager.
            recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
            val manager = GridLayoutManager2(activity, newSpanCount)
            // creator gets the new span count so its lookup matches the new grid.
            manager.spanSizeLookup = creator(newSpanCount)
            recyclerView.layoutManager = manager
        }
    }

    private fun scheduleNextUpdate() {
        // The same runner may be queued more than once. Extra runs return early once the span
        // count matches.
        handler.postDelayed(runner, 100)
    }

    override fun onGlobalLayout() {
        val width = activity.window.decorView.width
        // Layouts at an unchanged width stop here, so span counts are only computed on width
        // changes.
        if (lastWidth == width) {
            return
        }
        lastWidth = width
        val newSpanCount = PadSceneUtil.getSpanCount(
            PadWrapperUtil.showAsPadLandScape(),
            activity,
            key,
            lastWidth
        )
        L.d(
            TAG,
            "width: $lastWidth => $newSpanCount"
        )
        // Both here and in the runner, the current layout manager must be a GridLayoutManager or
        // the cast throws.
        val lm = recyclerView.layoutManager as GridLayoutManager
        if (lm.spanCount != newSpanCount) {
            L.i(
                TAG,
                "span changed from: ${lm.spanCount} to $newSpanCount, schedule update"
            )
            scheduleNextUpdate()
        }
    }

    companion object {
        const val TAG = "SplitLayoutObserver"
    }
}
