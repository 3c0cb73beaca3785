/*
 * Binds one row of a selectable value list from an operator key paired with a checked flag: the
 * row shows the key's status label, picks text color and background by the flag, and passes the
 * key to checkOperator on tap.
 */
package com.calverex.smart.scene.device.datapoint.detail

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.business.extensions.getValueStatusMap
import com.calverex.smart.scene.device.databinding.DeviceValueItemBinding
import com.calverex.smart.theme.R

class DeviceValueViewHolder(
    private val binding: DeviceValueItemBinding,
    private val checkOperator: (operator: String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun binding(valueData: Pair<String, Boolean>) {
        val operator = valueData.first
        val checked = valueData.second
        binding.root.setOnClickListener {
            checkOperator(operator)
        }

        // A key absent from the status map yields null, which clears the label.
        binding.tvValueStatus.text = getValueStatusMap()[operator]?.let {
            binding.tvValueStatus.context.getString(it)
        }

        binding.tvValueStatus.setTextColor(
            ContextCompat.getColor(
                binding.tvValueStatus.context,
                if (checked) R.color.thing_theme_color_m1_n1
                else R.color.thing_theme_color_b6_n2
            )
        )

        // Unchecked rows get a null background so a recycled row drops the checked drawable.
        binding.tvValueStatus.background =
            if (checked) ContextCompat.getDrawable(
                binding.root.context,
                com.calverex.smart.scene.business.R.drawable.scene_bg_operator_checked
            ) else null
    }
}
