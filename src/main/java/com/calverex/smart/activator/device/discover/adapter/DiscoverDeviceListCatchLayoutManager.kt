package com.calverex.smart.activator.device.discover.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The found-device list's layout manager: the list changes while the scan reports devices, so a
 * layout pass that meets a list changed under it is skipped instead of crashing (the next
 * notification lays it out again).
 */
class DiscoverDeviceListCatchLayoutManager(
    context: Context,
    orientation: Int
) : LinearLayoutManager(context, orientation, false) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
