/*
 * Shows one extension-smart condition as a list row: binding fills the cell with the item's icon,
 * name and hint, and passes the item to the callback on tap.
 */
package com.calverex.smart.scene.construct.guide

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.construct.databinding.ExtConstructConditionItemBinding
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.uispecs.component.util.ViewUtil

/**
 * 作为扩展智能 - 条件列表的ViewHolder
 */
class ExtConstructConditionViewHolder(
    private val binding: ExtConstructConditionItemBinding,
    private val onConditionClickListener: (ConditionItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(conditionItem: ConditionItem) {
        with(binding.cellExtConditionItem) {
            showIcon = true
            showArrow = true
            // Name and hint are string resource ids, resolved through the cell's own context.
            title = context.getString(conditionItem.conditionName)
            caption = context.getString(conditionItem.conditionHint)
            setIcon(conditionItem.conditionIcon)
        }

        // The click handler is reset on every bind, so a recycled row reports the item it
        // currently shows.
        ViewUtil.preventRepeatedClick(binding.root) {
            onConditionClickListener.invoke(conditionItem)
        }
    }
}
