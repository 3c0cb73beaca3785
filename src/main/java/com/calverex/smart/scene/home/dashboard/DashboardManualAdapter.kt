/*
 * Supplies DashboardManualViewHolder rows for a RecyclerView from a list of NormalScene items, and
 * ListAdapter diffs each submitted list with DashboardManualDiff. Every holder is given the click
 * callback, so a tap reports the scene and its adapter position back to whoever owns the adapter.
 */
package com.calverex.smart.scene.home.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.home.databinding.DashboardManualItemBinding
import com.calverex.smart.scene.model.NormalScene

class DashboardManualAdapter(
    private val onExecuteManual: (NormalScene, Int) -> Unit
) : ListAdapter<NormalScene, RecyclerView.ViewHolder>(DashboardManualDiff) {

    companion object {
        const val TAG = "DashboardManualAdapter"
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = DashboardManualItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = DashboardManualViewHolder(binding, onExecuteManual)
        L.d(TAG, "onCreateViewHolder, v6: ${holder.v6}, cell height: ${binding.root.layoutParams.height}")
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below holds because onCreateViewHolder only ever returns
        // DashboardManualViewHolder; binding fills the row and installs its click listener.
        val manual = getItem(position)
        L.i(TAG,"onBindViewHolder, pos: $position, holder: $holder, manual.name: ${manual.name}")
        (holder as DashboardManualViewHolder).binding(manual)
    }
}
