/*
 * Binds one struct property row as a text cell with an arrow, showing the property name and its
 * current value when one exists.
 */
package com.calverex.smart.scene.device.datapoint.detail

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.device.databinding.StructPropertyItemBinding

class StructPropertyViewHolder(
    private val binding: StructPropertyItemBinding,
    private val onPropertyClickListener: (adapterPosition: Int, clickData: PropertyUIData) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun binding(data: PropertyUIData) {
        binding.cellStructProperty.apply {
            title = data.propertyOption
            showArrow = true
            // text info type
            infoType = 0
            if (data.valueDisplay.isNotEmpty()) {
                infoTextByDynamic = data.valueDisplay
            } else {
                // An empty value clears the info text and caption so a recycled row shows nothing
                // stale.
                infoText = null
                caption = null
            }

            titleView?.alpha = 1F
            infoTextView?.alpha = 1F
        }

        binding.root.setOnClickListener {
            // The position is read at tap time, so it reflects moves since binding.
            onPropertyClickListener(bindingAdapterPosition, data)
        }
    }
}
