package com.calverex.smart.scene.home.widget

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.home.DropdownMenuType

/** Menu rows are the same when they are the same entry. */
object DropMenuDiff : DiffUtil.ItemCallback<DropdownMenuType>() {
    override fun areItemsTheSame(oldItem: DropdownMenuType, newItem: DropdownMenuType): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: DropdownMenuType, newItem: DropdownMenuType): Boolean = oldItem == newItem
}
