/*
 * Draws one operator row. The label comes from getValueStatusMap, and the text color and
 * background depend on the checked flag.
 */
package com.calverex.smart.scene.condition.weather.detail

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.extensions.getValueStatusMap
import com.calverex.smart.scene.condition.databinding.WeatherValueItemBinding
import com.calverex.smart.theme.R

class WeatherValueViewHolder(
    private val binding: WeatherValueItemBinding,
    private val checkOperator: (operator: String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(valueData: Pair<String, Boolean>) {
        val operator = valueData.first
        val checked = valueData.second
        // The listener is set again on every bind, so a recycled row reports the operator of its
        // current item.
        binding.root.setOnClickListener {
            checkOperator(operator)
        }
        // An operator that has no entry in the map gets null text, which leaves the row blank.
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
        // Unchecked rows get a null background so a recycled row does not keep the checked
        // drawable.
        binding.tvValueStatus.background = if (checked) ContextCompat.getDrawable(
            binding.root.context,
            com.calverex.smart.scene.business.R.drawable.scene_bg_operator_checked
        ) else null

    }

}
