package com.calverex.smart.scene.business.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

/** Told when a list item comes into view (at least half of it shown). */
interface OnItemExposeListener {
    fun onItemViewVisible(logicVisible: Boolean, position: Int)
}

/** An [OnItemExposeListener] that is also handed the item's view. */
abstract class OptimizeOnItemExposeExtListener : OnItemExposeListener {
    override fun onItemViewVisible(logicVisible: Boolean, position: Int) {}

    abstract fun onItemViewVisibleExt(logicVisible: Boolean, position: Int, visibleView: View)
}

/**
 * Watches a list's items: each time an item comes into view (after a layout or a scroll) its listener hears of it
 * once, until the item leaves the view again.
 */
class ExposeUtil {
    private val shown = mutableSetOf<Int>()

    fun setRecyclerItemExposeListener(recyclerView: RecyclerView?, listener: OnItemExposeListener) {
        val rv = recyclerView ?: return
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = check(recyclerView, listener)
        })
        rv.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener { check(rv, listener) })
    }

    private fun check(rv: RecyclerView, listener: OnItemExposeListener) {
        val visible = mutableMapOf<Int, View>()
        val rect = Rect()
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val position = rv.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !child.isShown) continue
            if (child.getLocalVisibleRect(rect) && rect.height() * 2 >= child.height && rect.width() * 2 >= child.width) {
                visible[position] = child
            }
        }
        shown.retainAll(visible.keys)
        visible.forEach { (position, view) ->
            if (shown.add(position)) {
                if (listener is OptimizeOnItemExposeExtListener) listener.onItemViewVisibleExt(true, position, view)
                else listener.onItemViewVisible(true, position)
            }
        }
    }
}
