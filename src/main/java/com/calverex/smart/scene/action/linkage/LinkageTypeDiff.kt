package com.calverex.smart.scene.action.linkage

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.edit.plug.api.action.bean.ActionLinkeageBean

/** Rows of the linkage kind list: one per kind; a changed name, count or state rebinds it. */
internal object LinkageTypeDiff : DiffUtil.ItemCallback<ActionLinkeageBean>() {
    override fun areItemsTheSame(oldItem: ActionLinkeageBean, newItem: ActionLinkeageBean): Boolean =
        oldItem.type == newItem.type

    override fun areContentsTheSame(oldItem: ActionLinkeageBean, newItem: ActionLinkeageBean): Boolean =
        oldItem == newItem
}
