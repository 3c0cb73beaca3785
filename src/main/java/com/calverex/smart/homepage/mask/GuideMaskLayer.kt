/*
 * Shows a chain of guide overlays one at a time, ordered by priority, skipping any whose target
 * view is already recorded as shown. Views enter through the Builder, which sorts them by
 * Priority.order(), or through join, which appends at the end without re-sorting. start resets the
 * cursor and calls next, which shows the view at the cursor or moves past shown ones. Every view
 * gets the same click callback, which advances the cursor and calls next again. The stopped flag
 * is shared by the callback, next and stop, so the chain ends once it is set or the views run out.
 */
package com.calverex.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.calverex.smart.android.common.utils.L

/**
 * An [UI layer][GuideView] over the main view component.
 */
class GuideMaskLayer : GuideMaskController {

    /** Whether the guide loop has stopped. */
    var stopped: Boolean = false

    /**
     * Guide views ordered by priority.
     *
     * @see GuideView
     */
    private var list: MutableList<PriorityGuideView> = mutableListOf()

    /** Cursor last call [next] method's stack top list index. */
    private var index: Int = 0

    private val count
        get() = list.size

    /**
     * A positive click on the current view advances the cursor by one and shows the next unseen
     * view; after stop, or on the last view, the click does nothing.
     */
    private val onMaskDismissListener = object : GuideView.OnPositiveClickCallback {
        override fun onGuideViewClicked(clickedView: View) {
            L.d(TAG, "onMaskDismissListener#onGuideViewClicked")
            if (stopped) return
            if (hasNextPage()) {
                index++
                next()
            }
        }
    }

    /**
     * With an empty list the layer is marked stopped at once and nothing is shown.
     */
    override fun start() {
        index = 0
        if (count == 0) {
            stopped = true
            return
        }
        stopped = false
        next()
    }

    override fun stop() {
        L.v(TAG, "Stop, current index: $index, count: $count, list: $list, GuideMaskLayer: $this")
        stopped = true
        // Only the view at the cursor is hidden; the bounds check covers an empty list or a cursor
        // past the end.
        if (list.isNotEmpty() && index < count) list[index].maskView.hide()
    }

    override fun join(priority: Priority, maskView: GuideView): GuideMaskLayer {
        L.v(TAG, "Method:{join} is invoke.")
        val item = PriorityGuideView(priority, maskView)
        // Equality is decided by priority plus target view, so a second guide with the same
        // priority for the same target is rejected.
        if (list.contains(item)) {
            L.w(TAG, "$item is already in list: $list, which anchor id is ${item.maskView.targetView.id}")
        } else {
            item.maskView.addOnPositiveClickCallback(onMaskDismissListener)
            list.add(item)
            L.d(TAG, "Transfer $item into showing mask layer{ $this }'s list.")
        }
        return this
    }

    /**
     * True when a view exists after the cursor; for example, cursor 1 with 3 views gives 2 < 3.
     */
    private fun hasNextPage(): Boolean = list.isNotEmpty() && (index + 1) < count

    private fun next() {

        if (stopped) return

        L.v(TAG, "Next, current index: $index, count: $count, list: $list, GuideMaskLayer: $this")

        if (list.isNotEmpty() && index < count) {
            val nextMaskView = list[index].maskView
            val act = nextMaskView.context
            // The shown state comes from Helper, which reads a preference keyed by the target
            // view's tag.
            if (!Helper.hasShown(act, nextMaskView.targetView)) {
                nextMaskView.show(this)
                return
            } else {
                L.d(TAG, "${nextMaskView.targetView.tag}'s guideView already shown, automatically switch to show the next mask page.")
                // A shown view is skipped by recursing. The recursion depth grows with the number
                // of consecutive already-shown views.
                if (hasNextPage()) {
                    index++
                    next()
                    return
                }
            }
        }

        // Reached when the list is empty, the cursor is out of range, or the last view was already
        // shown.
        stopped = true
        L.w(TAG, "No corresponding guideView to show with latest index:{$index}, loop end.")
    }

    class Builder {
        private val priorityGuideViewSet = mutableSetOf<PriorityGuideView>()

        /**
         * @see PriorityGuideView
         */
        fun addGuideView(priority: Priority, maskView: GuideView): Builder {
            val item = PriorityGuideView(priority, maskView)
            if (!priorityGuideViewSet.contains(item)) priorityGuideViewSet.add(item) else L.w(TAG, "$item is already in set.")
            return this
        }

        fun build(): GuideMaskLayer {
            val result = GuideMaskLayer()
            priorityGuideViewSet.forEach { priorityGuideView ->
                priorityGuideView.maskView.addOnPositiveClickCallback(result.onMaskDismissListener)
            }
            // The insertion-ordered set is sorted ascending by Priority.order(). The sort is
            // stable, so views with equal order keep their add order.
            result.list = priorityGuideViewSet.sorted().toMutableList()
            return result
        }
    }

    companion object {
        private val TAG = GuideMaskLayer::class.java.simpleName
        /**
         * Scans the Activity decor view's direct children for a GuideView whose tag is a
         * GuideMaskLayer; if several match, the last one wins. A non-Activity context throws
         * ClassCastException.
         */
        fun isShowingGuideMaskLayer(ctx: Context): GuideMaskLayer? {
            var result: GuideMaskLayer? = null
            val rootView = (ctx as Activity).window.decorView as? FrameLayout
            rootView?.let {
                for (i in 0 until it.childCount) {
                    val v = it.getChildAt(i)
                    if (v is GuideView) if (v.tag is GuideMaskLayer) {
                        result = v.tag as GuideMaskLayer
                        L.i(TAG, "Find showing guide mask layer: $result in index: $i .")
                    }
                }
            }
            return result
        }
    }

    data class PriorityGuideView(val priority: Priority, val maskView: GuideView) : Comparable<PriorityGuideView> {

        override fun hashCode(): Int {
            L.d(TAG, "PriorityGuideView hashCode invoke.")
            return priority.hashCode() + maskView.targetView.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            L.d(TAG, "PriorityGuideView equals invoke.")
            // Items count as equal whenever their hash sums match, so only priority and target
            // view matter, not the GuideView instance.
            return if (other == null) false else hashCode() == other.hashCode()
        }

        override fun compareTo(other: PriorityGuideView): Int {
            L.d(TAG, "PriorityGuideView compareTo invoke.")
            // Ordering uses only Priority.order(), so equal orders compare as 0.
            return priority.order().compareTo(other.priority.order())
        }

    }
}
