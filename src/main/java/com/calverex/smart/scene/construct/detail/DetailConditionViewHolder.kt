/*
 * Binds one condition row from a ConditionItem. Type 32768 rows take title and icon from
 * extendItem and are always drawn at full opacity with the normal arrow. Other rows resolve
 * conditionName as a string resource, use conditionIcon, and show the attention arrow on a dimmed
 * cell when disabled. Taps pass the bound item to the callback.
 */
package com.calverex.smart.scene.construct.detail

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.construct.databinding.DetailConditionItemBinding
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.theme.R
import com.calverex.smart.uicommoncomponents.R as ArrowR

class DetailConditionViewHolder(
    private val binding: DetailConditionItemBinding,
    private val onConditionClickListener: (ConditionItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(conditionItem: ConditionItem) {
        val type = conditionItem.type

        // 32768: extend condition, shown from its extend item
        if (type == 32768) {
            with(binding.cellDetailCondition) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b4))
                titleView?.setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b4_n1))
                setArrowImage(
                    ArrowR.drawable.thing_common_cell_ic_arrow_24dp,
                    ContextCompat.getColor(context, R.color.thing_theme_color_b4_n6)
                )
                // Alpha is reset because this recycled view may have been dimmed earlier by a
                // disabled item.
                alpha = 1f
            }
            // A null extendItem, title or iconUrl is replaced by an empty string before it reaches
            // the cell.
            binding.cellDetailCondition.setTitle(conditionItem.extendItem?.title ?: "")
            binding.cellDetailCondition.setIcon(conditionItem.extendItem?.iconUrl ?: "")
        } else {
            with(binding.cellDetailCondition) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b4))
                titleView?.setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b4_n1))
                if (conditionItem.disable) {
                    // Here the whole cell is dimmed to 0.4, whereas the action row dims only its
                    // title, icon and arrow.
                    alpha = .4f
                    setArrowImage(
                        com.calverex.smart.scene.business.R.drawable.scene_ic_attention,
                    )
                } else {
                    setArrowImage(
                        ArrowR.drawable.thing_common_cell_ic_arrow_24dp,
                        ContextCompat.getColor(context, R.color.thing_theme_color_b4_n6)
                    )
                    // Resetting to 1 undoes dimming left by a disabled item that this view held
                    // before.
                    alpha = 1f
                }
            }
            binding.cellDetailCondition.setTitle(
                binding.cellDetailCondition.context.getString(
                    conditionItem.conditionName
                )
            )
            binding.cellDetailCondition.setIcon(conditionItem.conditionIcon)
        }
        // The listener is set on each bind, so a tap always reports the item currently shown.
        binding.root.setOnClickListener {
            onConditionClickListener(conditionItem)
        }
    }
}
