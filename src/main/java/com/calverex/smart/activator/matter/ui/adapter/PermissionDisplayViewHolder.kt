package com.calverex.smart.activator.matter.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.matter.ui.databinding.ActivatorPermissionDismissTabItemBinding

/** A missing permission's row of the Matter guide: its icons, title and explanation. */
class PermissionDisplayViewHolder(binding: ActivatorPermissionDismissTabItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val tvTabTitle = binding.tvTabTitle
    val tvTabContent = binding.tvTabContent
    val ivTabSecondIcon = binding.ivTabSecondIcon
    val ivLocationIcon = binding.ivLocationIcon
    val ivFirstIcWarning = binding.ivFirstIcWarning
}
