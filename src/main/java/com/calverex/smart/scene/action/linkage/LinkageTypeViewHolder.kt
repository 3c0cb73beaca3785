/*
 * Renders one linkage type into a list cell and hands each tap, with the bound position and item,
 * to the callback supplied at construction.
 */
package com.calverex.smart.scene.action.linkage

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.action.databinding.LinkageTypeItemBinding
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.edit.plug.api.action.bean.ActionLinkeageBean

internal class LinkageTypeViewHolder(private val binding: LinkageTypeItemBinding,private val onTypeClickListener: (index: Int, data: ActionLinkeageBean) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    fun binding(position: Int, itemData: ActionLinkeageBean) {
        val cellLinkageType = binding.cellLinkageType
        cellLinkageType.apply {
            infoType = 0
            showArrow = true
            title = itemData.name
            // Disabled items are dimmed to 0.4 title alpha and get the attention icon as their
            // arrow image, yet stay clickable; the activity decides what the tap does.
            if (!itemData.enable) {
                titleView?.alpha = 0.4f
                setArrowImage(R.drawable.scene_ic_attention)
            }
            // With a count of zero or below no infoText is set; the item named like
            // thing_touch_smart uses the will-touch format and the others use will-exe, each
            // filled with the count.
            if (itemData.number > 0) {
                infoText = String.format(
                    context.getString(if (context.getString(R.string.thing_touch_smart) == itemData.name) R.string.thing_will_touch else R.string.thing_will_exe),itemData.number)
            }
        }
        binding.root.setOnClickListener {
            onTypeClickListener(position,itemData)
        }
    }
}
