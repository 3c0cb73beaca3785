package com.calverex.smart.scene.construct

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.condition.ConditionItem

/** The action kinds of the edit page's menus: one row a kind. */
object ActionItemDiff : DiffUtil.ItemCallback<ActionItem>() {
    override fun areItemsTheSame(oldItem: ActionItem, newItem: ActionItem): Boolean =
        oldItem.actionType == newItem.actionType && oldItem.extendItem == newItem.extendItem

    override fun areContentsTheSame(oldItem: ActionItem, newItem: ActionItem): Boolean = oldItem == newItem
}

/** The condition kinds of the edit page's menus: one row a kind. */
object ConditionItemDiff : DiffUtil.ItemCallback<ConditionItem>() {
    override fun areItemsTheSame(oldItem: ConditionItem, newItem: ConditionItem): Boolean =
        oldItem.type == newItem.type && oldItem.extendItem == newItem.extendItem

    override fun areContentsTheSame(oldItem: ConditionItem, newItem: ConditionItem): Boolean = oldItem == newItem
}
