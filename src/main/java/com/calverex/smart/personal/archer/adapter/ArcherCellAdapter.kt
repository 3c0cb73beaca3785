package com.calverex.smart.personal.archer.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.personal.archer.IArcherGroupDecorator

/**
 * The list adapter of one archer group: its items are the group's shown entries; binding hands the
 * item's view to its cell. An item whose version changed is bound again.
 */
abstract class ArcherCellAdapter :
    ListAdapter<IArcherGroupDecorator.Item, RecyclerView.ViewHolder>(DIFF) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).cell.onBindView(holder.itemView)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<IArcherGroupDecorator.Item>() {
            override fun areItemsTheSame(
                oldItem: IArcherGroupDecorator.Item,
                newItem: IArcherGroupDecorator.Item
            ): Boolean = oldItem.cellType == newItem.cellType && oldItem.cell === newItem.cell

            override fun areContentsTheSame(
                oldItem: IArcherGroupDecorator.Item,
                newItem: IArcherGroupDecorator.Item
            ): Boolean = oldItem.version == newItem.version
        }
    }
}
