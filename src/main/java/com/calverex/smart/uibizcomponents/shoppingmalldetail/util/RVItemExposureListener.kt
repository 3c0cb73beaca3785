package com.calverex.smart.uibizcomponents.shoppingmalldetail.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the items of a list that came into view: each visible position once (until [clear]),
 * after each layout and when a scroll comes to rest; new positions go to the listener one by one,
 * then all together to its upload.
 */
class RVItemExposureListener(
    private val recyclerView: RecyclerView,
    private val iOnExposureListener: IOnExposureListener
) {
    interface IOnExposureListener {
        fun onExposure(position: Int)

        fun onUpload(exposureList: List<Int>?): Boolean
    }

    private val exposed = mutableSetOf<Int>()

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    check()
                }
            }
        })
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener { check() }
    }

    fun clear() {
        exposed.clear()
    }

    private fun check() {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = if (manager is GridLayoutManager) manager.findLastVisibleItemPosition()
        else manager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        val count = recyclerView.adapter?.itemCount ?: 0
        val fresh = (first..last).filter { it < count && exposed.add(it) }
        if (fresh.isEmpty()) return
        fresh.forEach { iOnExposureListener.onExposure(it) }
        iOnExposureListener.onUpload(fresh)
    }
}
