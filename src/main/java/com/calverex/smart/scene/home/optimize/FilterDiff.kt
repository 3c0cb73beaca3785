package com.calverex.smart.scene.home.optimize

import androidx.recyclerview.widget.DiffUtil

/** The list has one filter row: it stays the same row and rebinds when its conditions or count change. */
internal object FilterDiff : DiffUtil.ItemCallback<FilterBean>() {

    override fun areItemsTheSame(oldItem: FilterBean, newItem: FilterBean): Boolean = true

    override fun areContentsTheSame(oldItem: FilterBean, newItem: FilterBean): Boolean = oldItem == newItem
}
