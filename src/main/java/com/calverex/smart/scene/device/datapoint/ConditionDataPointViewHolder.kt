/*
 * Shows one datapoint option as a list cell with an arrow. Each tap reports the holder's adapter
 * position at the moment of the tap, and the owning screen maps that position back to its
 * datapoint.
 */
package com.calverex.smart.scene.device.datapoint

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.device.databinding.ConditionDatapointItemBinding

class ConditionDataPointViewHolder(
    private val binding: ConditionDatapointItemBinding,
    private val onDatapointClickListener: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun binding(data: ConditionDatapointUIData) {
        binding.cellConditionDatapoint.apply {
            title = data.datapointOption
            showArrow = true
            infoText = null
            titleView?.alpha = 1f
            infoTextView?.alpha = 1f
        }
        binding.root.setOnClickListener {
            // The position is read when the tap happens rather than at bind time, so a row that
            // moved reports its current index. It can be RecyclerView.NO_POSITION (-1) while the
            // row is being removed.
            onDatapointClickListener(bindingAdapterPosition)
        }
    }
}
